/*
 * Confirm click handler for j that calls r(), which stores "success" in brS.bqz.f and then calls
 * j() on the page.
 */
package com.unionpay.mobile.android.nocard.a;

import android.view.View;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public final class k implements View.OnClickListener {
   final j brv;
   
   k(j openRulesPage) {
   	brv = openRulesPage;
   }
   
   @Override
   public final void onClick(View v) {
   	if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
           return;
       }

	       brv.r();
	}
	}
