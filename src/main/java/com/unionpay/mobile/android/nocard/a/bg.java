/*
 * Click handler that takes the clicked view's String tag, stores it in ba.F, calls
 * ba.access$10900, and then calls d(tag, "").
 */
package com.unionpay.mobile.android.nocard.a;

import android.view.View;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public final class bg implements View.OnClickListener {
    final ba bro;
       
    bg(ba noCardPage) {
    	bro = noCardPage;
    }
    
    @Override
    public final void onClick(View v) {
    	if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }

	    	// The tag must be a String or null; any other type throws ClassCastException.
	    	String tag = (String)v.getTag();
	    	bro.F = tag;
	    	ba.access$10900(bro);
	    	bro.d(tag, "");
	    }
}
