/*
 * Click handler that calls i(), stores "cancel" in brS.bqz.f, and then calls j(). The value is set
 * before j() runs.
 */
package com.unionpay.mobile.android.nocard.a;

import android.view.View;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public final class be implements View.OnClickListener {
    final ba bro;
    
    be(ba noCardPage) {
    	bro = noCardPage;
    }
    
    @Override
    public final void onClick(View v) {
    	if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }

    	bro.i();
    	bro.brS.bqz.f = "cancel";
    	bro.j();
	    }
}
