/*
 * Builds a page with a title, a view brs of type a, an optional w view and a confirm button, and
 * handles the server reply after a submit. The h listener sets u to 1 and validates brs.
 * a(JSONObject) acts on replies only while u is 1: a nonzero code goes to b(errno), otherwise
 * brs.f() and then d(13) run. As the a.b callback target, the page lets brs toggle the button
 * through a(boolean).
 */
package com.unionpay.mobile.android.nocard.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.k.a;

import org.json.JSONObject;

public final class g extends ab implements a.b {
		
	//确认按钮
	private TextView brq = null;

	private View.OnClickListener brr = null;

	a brs = null;

	int u = 0;


	public g(Context context) {
		super(context);
		f_3 = 12;

		brr = new h(this);

		//背景
		setBackgroundColor(0xffefeff4);

		e();
	}
		
	@Override
	protected final void b() {
		//标题
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
		String title = com.unionpay.mobile.android.f.c.bqm.m;
		com.unionpay.mobile.android.widgets.z titleView = new com.unionpay.mobile.android.widgets.z(d_3, title, this);
		params.addRule(13, -1);
		k_3.addView(titleView, params);
	}
		
	@Override
	protected final void c() {
		brY.a(this);
		
		//内容布局
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
			params.topMargin = com.unionpay.mobile.android.d.a.f;

		brs = new a(d_3, brS.bqB, this, "");
		brs.setOrientation(LinearLayout.VERTICAL);
		brs.setId(brs.hashCode());
		
		m.addView(brs, params);

		// w.a may return null. In that case no w view is added, and the button is placed below brs
		// instead.
		com.unionpay.mobile.android.upwidget.w tipView = com.unionpay.mobile.android.upwidget.w.a(d_3, brS.bqC, brU.v(1017, -1, -1));
		if (tipView != null)
		{
			tipView.setId(tipView.hashCode());
			String tip = tipView.a();
			
			// The view's text is read now and captured by the i listener, so a click on it passes
			// the text as it was when the page was built.
			tipView.a(new i(this, tip));
			
			params = new RelativeLayout.LayoutParams(-1, -2);
			params.addRule(RelativeLayout.BELOW, brs.getId());
			
			params.topMargin = com.unionpay.mobile.android.d.a.d;
				
			params.bottomMargin = com.unionpay.mobile.android.d.a.d;
			params.leftMargin = com.unionpay.mobile.android.d.a.d;
			
			m.addView(tipView, params);
		}

		//确定按钮
		brq = new TextView(d_3);
		brq.setText(com.unionpay.mobile.android.f.c.bqm.n);
		brq.setTextSize(com.unionpay.mobile.android.d.b.i);
		brq.setTextColor(AO());
		brq.setGravity(Gravity.CENTER);
		// brs was created just above and is not null here, so the button starts enabled exactly
		// when brs.e() returns true.
		brq.setEnabled(brs == null || brs.e());
		
		int topHeight = com.unionpay.mobile.android.d.a.n;

		Drawable buttonStyle = brU.v(2008, -1, -1);
		brq.setBackgroundDrawable(buttonStyle);
		brq.setOnClickListener(brr);

		params = new RelativeLayout.LayoutParams(-1, topHeight);
		params.addRule(RelativeLayout.BELOW, (tipView != null ? tipView.getId() : brs.getId()));
			params.topMargin = com.unionpay.mobile.android.d.a.f;
			
		m.addView(brq, params);
	}
		
	
	
	@Override
	public final void a(JSONObject resData) {
		
		// Replies that arrive before the confirm click has set u to 1 are ignored.
		if (u == 1)
		{
			brT.c();
			
			com.unionpay.mobile.android.nocard.utils.f.c(brS, resData);
			int errno = com.unionpay.mobile.android.nocard.utils.f.b(brS, resData);
			// Any nonzero code from f.b goes to b(errno) and skips both brs.f() and the call to
			// d(13).
			if (errno != 0)
			{
				b(errno);
				return;
			}
			
			if (brs != null)
				brs.f();

                d(13);

		}
		}
		
	
	@Override
	public final void a(boolean enabled) {
		if (brq != null)
			brq.setEnabled(!enabled);
	}
	
	@Override
	public final void a(a.a_2 errData) {
	}

	@Override
	public final void r() {
	}
	
	@Override
	public final void c(String jsonStr) {
		
	}
	
	@Override
	public final void c(String method, String result)
	{

	}
}
