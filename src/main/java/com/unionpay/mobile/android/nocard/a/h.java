/*
 * Confirm click for g. It sets u to 1 and validates brs, and on failure passes the failure text to
 * a(String). Otherwise it clears j_3, passes text U to brT and sends the validated data to brV.m.
 * u is set before validation, so it stays 1 even when the check fails.
 */
package com.unionpay.mobile.android.nocard.a;

import android.view.View;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.unionpay.mobile.android.k.a;

public final class h implements View.OnClickListener {
    final g brt;
    
    h(g applyPage) {
    	brt = applyPage;
    }
    
    @Override
    public final void onClick(View v) {
    	if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }

    	brt.u = 1;
    	a.a_2 cardResult = brt.brs.Bd();
    	if (!cardResult.a())
    	{
    		brt.a(cardResult.b);
    		return;
    	}

    	brt.j_3 = false;

    	brt.brT.a(com.unionpay.mobile.android.f.c.bqm.U);
    	brt.brV.m(cardResult.b);
	    }
}
