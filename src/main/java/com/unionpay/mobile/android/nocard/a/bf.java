/*
 * Click handler whose only action, once the analytics bridge lets the click through, is calling
 * i() on the stored ba.
 */
package com.unionpay.mobile.android.nocard.a;

import android.view.View;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public final class bf implements View.OnClickListener {
    final ba bro;
    
    bf(ba noCardPage) {
    	bro = noCardPage;
    }
    
    @Override
    public final void onClick(View v) {
    	if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
    	
    	bro.i();
	    }
    }
