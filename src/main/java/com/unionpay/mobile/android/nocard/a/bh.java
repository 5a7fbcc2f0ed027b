/*
 * Validates the ba page's input on click and submits it. Each check that fails passes its message
 * to ba.a(String) and stops the click. The checks run in order: the n() guard, the brs result, the
 * bsv check, then the optional bsw result. Only when all of them pass is the joined data sent
 * through ba.access$11400.
 */
package com.unionpay.mobile.android.nocard.a;

import android.view.View;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.unionpay.mobile.android.k.a;

public final class bh implements View.OnClickListener {
    final ba bro;
       
    bh(ba noCardPage) {
    	bro = noCardPage;
    }
    
    @Override
    public final void onClick(View v) {
    	if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }

	    	if (bro.n()) {
	    return;
	}
	    	
	    	bro.brs.d();
	a.a_2 cardResult = bro.brs.Bd();
	    	if (!cardResult.a()) {
	    		bro.a(cardResult.b);
	    		return;
	    	}
	    	
	    	//协议验证
	    	if (bro.bsv != null && !bro.bsv.e()) {
	    bro.a(bro.bsv.b());
	return;
	}
	    	
	    	String extParams = "";
	    	if (bro.bsw != null) {
	a.a_2 extResult = bro.bsw.Bd();
	    		if (!extResult.a()) {
	        		bro.a(extResult.b);
	        		return;
	        	}
	    		
	        	extParams = extResult.b;
	    	}
	  
	    	String cardData = cardResult.b;
	    	// The bsw string is appended only when ba.b accepts it; for card data "p" and extra
	    	// data "q" the sent string is "p,q".
	    	if (ba.b(extParams)) {
	    		cardData += ("," + extParams);
	    	}
	    	
	    	bro.brT.a(com.unionpay.mobile.android.f.c.bqm.U);
	    	new StringBuilder().append(bro.q).append("_apply");
	    	ba.access$11400(bro, cardData);
	    }
}
