/*
 * Click handler for an ax instance: unless the analytics bridge's onViewClick returns 1, it calls
 * u() and then i() on that instance, in that order.
 */
package com.unionpay.mobile.android.nocard.a;

import android.view.View;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public final class az implements View.OnClickListener {
    final ax bsr;
    
    az(ax confirmPage) {
    	bsr = confirmPage;
    }
    
    @Override
    public final void onClick(View v) {
    	if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
    	bsr.u();
    	bsr.i();
	    }
}
