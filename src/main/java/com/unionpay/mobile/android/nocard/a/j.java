/*
 * Builds a page titled from brS.A, with a colored header block showing brS.B, a text block showing
 * brS.S, and a confirm button. A reply passed to a(JSONObject) stores open_rules and calls d(10)
 * when the value is non-empty, or b(2) otherwise. Both the button, through k, and the k() override
 * end in r(), which records "success" and then calls j().
 */
package com.unionpay.mobile.android.nocard.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.d.a;

import org.json.JSONObject;

public final class j extends ab {

    private TextView brq = null;
    private View.OnClickListener brr = new k(this);

    public j(Context context) {
        super(context);
        f_3 = 11;
        // k_3 must be set from AM() before b() runs, because b() adds the title view to it.
        k_3 = AM();
        //标题信息
        b();
        // The calls run in the fixed order b(), super.d(), c(). b() and c() both read brS, so brS
        // must be non-null by this point.
        super.d();
        c();
    }

    @Override
    protected final void b() {
        //标题
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        com.unionpay.mobile.android.widgets.z titleView = new com.unionpay.mobile.android.widgets.z(getContext(), brS.A, this);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        k_3.addView(titleView, params);
    }

    @Override
    protected final void c() {
        int p = a.d;

        //内容父布局
        LinearLayout contentLayout = new LinearLayout(d_3);
        contentLayout.setBackgroundColor(0xffeefffe);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(0, p, 0, p);
        contentLayout.setId(contentLayout.hashCode());
        //标题
        TextView titleTextView = new TextView(d_3);
        titleTextView.setText(brS.B);
        titleTextView.setTextSize(24);
        titleTextView.setTextColor(0xff158a98);
        titleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleTextView.getPaint().setFakeBoldText(true);
        contentLayout.addView(titleTextView);
        LinearLayout subParentPageLayout = new LinearLayout(d_3);
        subParentPageLayout.setOrientation(LinearLayout.HORIZONTAL);
        subParentPageLayout.setBackgroundColor(0xff95d2fe);

        RelativeLayout.LayoutParams detailRlp = new RelativeLayout.LayoutParams(-1, 2);
        detailRlp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        detailRlp.topMargin = detailRlp.bottomMargin = a.d;
        contentLayout.addView(subParentPageLayout);
        //添加到父页面
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(-1, -2);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        m.addView(contentLayout, rlp);

        LinearLayout enclosureLayout = new LinearLayout(d_3);
        enclosureLayout.setPadding(p, p, p, p);
        enclosureLayout.setOrientation(LinearLayout.VERTICAL);
        // The hashCode id is what lets the text block and the button be positioned relative to
        // this layout.
        enclosureLayout.setId(enclosureLayout.hashCode());

        RelativeLayout.LayoutParams enclosureLayoutRlp = new RelativeLayout.LayoutParams(-1, -2);
        enclosureLayoutRlp.addRule(RelativeLayout.BELOW, contentLayout.getId());
        m.addView(enclosureLayout, enclosureLayoutRlp);
        TextView towTextView = new TextView(d_3);

        towTextView.setTextSize(18);
        towTextView.setText(brS.S);
        towTextView.setTextColor(0xff666666);
        towTextView.setGravity(Gravity.LEFT);
        enclosureLayout.addView(towTextView, new RelativeLayout.LayoutParams(-1, -2));

        //确认按钮
        brq = new TextView(d_3);
        brq.setText(com.unionpay.mobile.android.f.c.bqm.E);
        brq.setTextSize(22);
        brq.setTextColor(com.unionpay.mobile.android.utils.h.p(0xffffffff, 0xfff4d9aa, 0xfff4d9aa, 0xffffe5a7));
        brq.setGravity(Gravity.CENTER);
        brq.setOnClickListener(brr);

        int topHeight = a.n;
        Drawable buttonStyle = brU.v(2008, -1, -1);
        brq.setBackgroundDrawable(buttonStyle);

        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(-1, topHeight);
        llp.addRule(RelativeLayout.BELOW, enclosureLayout.getId());
        // The button is placed below the text block and also aligned to the parent's bottom. It
        // has b_3 margins above and below and d margins at the sides.
        llp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        llp.bottomMargin = a.b_3;
        llp.topMargin = a.b_3;
        llp.leftMargin = llp.rightMargin = a.d;
        m.addView(brq, llp);
    }

    @Override
    public final void a(JSONObject resData) {
		
    	// i() runs before the reply is examined, whichever way the reply turns out.
    	i();
    	brS.bqA = com.unionpay.mobile.android.utils.j.k(resData, "open_rules");
    	
    	// A missing or empty open_rules value leads to b(2) instead of d(10).
    	if(brS.bqA != null && brS.bqA.length() > 0)
    		d(10);
    	else
            b(2);
    }
	
	@Override
	public final void k() {
		r();
	}
	
	final void r() {
		// "success" is stored before j() runs, in the same way be stores "cancel" on ba before its
		// own j() call.
		brS.bqz.f = "success";
		j();
	}
}
