/*
 * Click handler that, once the analytics bridge lets the click through, calls ba.access$11800 with
 * the stored page and does nothing else.
 */
package com.unionpay.mobile.android.nocard.a;

import android.view.View;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public final class bi implements View.OnClickListener {
    final ba bro;
       
    bi(ba noCardPage) {
    	bro = noCardPage;
    }
    
    @Override
    public final void onClick(View v) {
    	if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }

	    	ba.access$11800(bro);
	    }
}
