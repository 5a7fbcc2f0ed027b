/*
 * Shows up to two text labels from an inflated layout, hiding each one whose text is null or
 * empty.
 */
package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ItemLabelView extends LinearLayout {

    /**
     * Handed to PatchProxy in each guarded method; a supported result makes that method return
     * before its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mContentLeft;
    private TextView mContentRight;

    public ItemLabelView(Context context) {
        super(context);
        innerInit();
    }

    public ItemLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        innerInit();
    }

    public ItemLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        innerInit();
    }

    public ItemLabelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        innerInit();
    }

    private void innerInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12834, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With attachToRoot true, the layout's views become children of this LinearLayout, so the
        // lookups below can find them right away.
        LayoutInflater.from(getContext()).inflate(R.layout.chatui_chat_item_label_view, this, true);
        mContentLeft = (TextView) findViewById(R.id.content_left_tv);
        mContentRight = (TextView) findViewById(R.id.content_right_tv);
    }

    public void setContentText(CharSequence textLeft, CharSequence textRight) {
        if (PatchProxy.proxy(new Object[]{textLeft, textRight}, this, changeQuickRedirect, false, 12835, new Class[]{CharSequence.class, CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        // TextUtils.isEmpty treats null and zero length alike, and GONE takes the label out of the
        // layout. For example, ("", "Hi") leaves only the right label showing.
        if (TextUtils.isEmpty(textLeft)) {
            mContentLeft.setVisibility(GONE);
        } else {
            mContentLeft.setVisibility(VISIBLE);
            mContentLeft.setText(textLeft);
        }

        if (TextUtils.isEmpty(textRight)) {
            mContentRight.setVisibility(GONE);
        } else {
            mContentRight.setVisibility(VISIBLE);
            mContentRight.setText(textRight);
        }

    }
}
