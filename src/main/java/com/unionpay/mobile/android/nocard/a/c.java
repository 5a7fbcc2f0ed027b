/*
 * Click handler that calls a(2) on the stored ba once the analytics bridge lets the click through.
 */
package com.unionpay.mobile.android.nocard.a;

import android.view.View;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public final class c implements View.OnClickListener {
    final ba bro;

    c(ba noCardPage) {
    	bro = noCardPage;
    }

    @Override
    public final void onClick(View v) {
    	if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }

	    bro.a(2);
	    }
}
