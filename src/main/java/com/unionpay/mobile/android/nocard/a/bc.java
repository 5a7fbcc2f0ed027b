/*
 * Click handler that passes two values read from the page's bsv field, d() and then c(), to
 * ba.a(String, String). bsv must be non-null when this runs.
 */
package com.unionpay.mobile.android.nocard.a;

import android.view.View;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

//点开无卡支付开通协议监听器
public final class bc implements View.OnClickListener {
    final ba bro;
       
    bc(ba noCardPage) {
    	bro = noCardPage;
    }
    
    @Override
    public final void onClick(View v) {
    	if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
    	
    	new StringBuilder().append(bro.q).append("_open_user_protocol");
    	bro.a(bro.bsv.d(), bro.bsv.c());
    }
}
