/*
 * Click handler that calls ba.a with the shared text constant s and the string captured at
 * construction, so a given instance always passes the same string.
 */
package com.unionpay.mobile.android.nocard.a;

import android.view.View;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public final class bd implements View.OnClickListener {
    final String a;
    final ba bsE;

    bd(ba noCardPage, String str) {
    	bsE = noCardPage;
    	a = str;
    }

    @Override
    public final void onClick(View v) {
    	if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }

	    bsE.a(com.unionpay.mobile.android.f.c.bqm.s, a);
    }
}
