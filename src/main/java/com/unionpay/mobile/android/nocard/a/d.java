/*
 * Click handler that dismisses the holder's bsy. When bsy is null the call is skipped, so the
 * click does nothing.
 */
package com.unionpay.mobile.android.nocard.a;

import android.view.View;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public final class d implements View.OnClickListener {
	final ba.b brp;

	d(ba.b dialogHolder) {
		brp = dialogHolder;
	}

	@Override
	public final void onClick(View v) {
		if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }

		if (brp.bsy != null) {
			brp.bsy.dismiss();
		}
	}
}
