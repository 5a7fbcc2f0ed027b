/*
 * Shows notice strings one at a time, flipping to the next every 3000 ms with in and out
 * animations, and reports taps on a notice. setNotices builds one single-line TextView per string
 * and tags it with its index. onClick reads that tag back and looks the string up in the stored
 * list before calling the listener. Flipping starts when the view is attached to a window and
 * stops when it is detached.
 */
package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ChatNoticeView extends ViewFlipper implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The list given to setNotices. onClick finds strings here by the view's index tag, so its
     * order must match the built views.
     */
    private List<String> mNotices;
    private OnNoticeClickListener mOnNoticeClickListener;
    private Context mContext;

    /**
     * init is run here as well, so the interval, animations and mContext are set.
     */
    public ChatNoticeView(Context context) {
        super(context);
        init(context);
    }

    public ChatNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 12761,
                new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        mContext = context;
        // Interval in milliseconds between notices.
        setFlipInterval(3000);
        setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.chatui_anim_notice_in));
        setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.chatui_anim_notice_out));
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12762, new Class[0],
                void.class).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        // Paired with stopFlipping in onDetachedFromWindow, so each re-attach starts the cycle
        // again.
        startFlipping();
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12763, new Class[0],
                void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        stopFlipping();
    }

    public void setNotices(List<String> notices) {
        if (PatchProxy.proxy(new Object[]{notices}, this, changeQuickRedirect, false, 12764,
                new Class[]{List.class}, void.class).isSupported) {
            return;
        }
        mNotices = notices;
        // Old views are removed before the null check, so passing null clears the flipper and
        // leaves mNotices null.
        removeAllViews();
        if (null == mNotices) {
            return;
        }
        for (int i = 0; i < mNotices.size(); i++) {
            String notice = notices.get(i);
            TextView view = new TextView(mContext);
            view.setSingleLine();
            view.setText(notice);
            // Units are scaled pixels (sp), the default for setTextSize(float).
            view.setTextSize(14);
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setTextColor(getResources().getColor(R.color.chatui_red_text));
            view.setGravity(Gravity.CENTER_VERTICAL);
            // The index tag is the only link from a view back to its notice; onClick unboxes it
            // with the int cast.
            view.setTag(i);
            view.setOnClickListener(this);
            addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onClick(View v) {
        // When AnalyticsEventsBridge.onViewClick returns 1, handling stops before the patch check
        // and the listener.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12765,
                new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        int i = (int) (v).getTag();
        // The text comes from mNotices at click time, not from the TextView.
        String notice = mNotices.get(i);
        if (null != mOnNoticeClickListener) {
            mOnNoticeClickListener.onNotieClick(i, notice);
        }
    }

    /**
     * Callback for notice taps. It receives the notice's position in the list passed to setNotices
     * and its text.
     */
    public interface OnNoticeClickListener {
        void onNotieClick(int index, String content);
    }

    public void setOnNoticeClickListener(OnNoticeClickListener onNoticeClickListener) {
        this.mOnNoticeClickListener = onNoticeClickListener;
    }
}
