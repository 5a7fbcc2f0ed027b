/*
 * Item click handler for a ba.b holder. It dismisses bsy, updates the selection when the offset
 * position falls within j, and passes the offset position to bsD.
 */
package com.unionpay.mobile.android.nocard.a;

import android.view.View;
import android.widget.AdapterView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public final class e implements AdapterView.OnItemClickListener {
	final ba.b brp;

	e(ba.b dialogHolder) {
		brp = dialogHolder;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
            return;
        }

			brp.bsy.dismiss();

			// Positions are offset by bsz.c(). If c() returns 1, position 3 becomes index 2; if j
			// holds two entries, the selection stays unchanged, because 2 is not below 2. bsD
			// still receives the index.
			if (brp.j != null && position - brp.bsz.c() < brp.j.size()) {
			    brp.g_3 = position;
			brp.bsz.a(brp.g_3);
			}

		if (brp.bsD != null) {
			brp.bsD.a(position - brp.bsz.c());
			}
		}
}
