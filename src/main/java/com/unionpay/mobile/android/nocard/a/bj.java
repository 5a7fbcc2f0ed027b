/*
 * Click handler that calls k() on the stored ba once the analytics bridge declines to consume the
 * click.
 */
package com.unionpay.mobile.android.nocard.a;

import android.view.View;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public final class bj implements View.OnClickListener {
    final ba bro;
       
    bj(ba noCardPage) {
    	bro = noCardPage;
    }
    
    @Override
    public final void onClick(View v) {
    	if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }

	    	bro.k();
	    }
}
