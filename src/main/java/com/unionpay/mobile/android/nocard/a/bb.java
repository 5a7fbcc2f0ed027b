/*
 * Handles clicks on views tagged with a JSON object. A non-empty errMsg field is passed to
 * ba.a(String) and ends the click. Otherwise the action and value fields are passed on to
 * ba.access$11200.
 */
package com.unionpay.mobile.android.nocard.a;

import android.text.TextUtils;
import android.view.View;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import org.json.JSONObject;

//错误action监听器
public final class bb implements View.OnClickListener {
	final ba bro;

	bb(ba noCardPage) {
		bro = noCardPage;
	}

	@Override
	public final void onClick(View v) {
		if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
			return;
		}

		// The view's tag must be a JSONObject; a tag of any other type throws ClassCastException
		// here.
		JSONObject actionObject = (JSONObject)v.getTag();

		//获取errMsg字段
		String errMsg = com.unionpay.mobile.android.utils.j.h(actionObject, "errMsg");
		
		//如果errMsg不为null
		if (null != errMsg && !TextUtils.isEmpty(errMsg)) {
			bro.a(errMsg);
			return;
		}
		
		//否则执行action
		String action = com.unionpay.mobile.android.utils.j.h(actionObject, "action");
		String value = com.unionpay.mobile.android.utils.j.h(actionObject, "value");
		ba.access$11200(bro, action, value);
	}
}
