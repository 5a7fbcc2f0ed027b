/*
 * Click handler for the w view on g. It calls a with the shared text constant s and the string
 * captured when the listener was built.
 */
package com.unionpay.mobile.android.nocard.a;

import android.view.View;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public final class i implements View.OnClickListener {
	final String a;
	final g bru;

	i(g applyPage, String str) {
		bru = applyPage;
		a = str;
	}

	@Override
	public final void onClick(View view) {
    	if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }

		bru.a(com.unionpay.mobile.android.f.c.bqm.s, a);
	}
}
