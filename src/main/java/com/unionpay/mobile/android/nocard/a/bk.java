/*
 * Click handler that calls ba.a with the shared text constant k and the page's brS.s value, read
 * when the click happens rather than at construction.
 */
package com.unionpay.mobile.android.nocard.a;

import android.view.View;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public final class bk implements View.OnClickListener {
    final ba bro;
       
    bk(ba noCardPage) {
    	bro = noCardPage;
    }
    
    @Override
    public final void onClick(View v) {
    	if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }

	    	bro.a(com.unionpay.mobile.android.f.c.bqm.k, bro.brS.s);
	    }
}
