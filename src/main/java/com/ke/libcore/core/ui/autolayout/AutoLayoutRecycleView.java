/*
 * A RecyclerView whose height can be capped: once setMaxHeight gets a positive value, every
 * measure pass uses that cap instead of the parent's height spec.
 */
package com.ke.libcore.core.ui.autolayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Desc: 给RecycleView扩展一个maxHeight, 代替原本的固定高度动态布局
 *
 */
public class AutoLayoutRecycleView extends RecyclerView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int mMaxHeight;

    public AutoLayoutRecycleView(Context context) {
        super(context);
    }

    public AutoLayoutRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int maxHeight) {
        this.mMaxHeight = maxHeight;
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        if (PatchProxy.proxy(new Object[]{widthSpec, heightSpec}, this, changeQuickRedirect, false, 1213, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // With a cap of 600 the height spec becomes AT_MOST 600, so the list grows with its
        // content up to 600 px even if the parent offered EXACTLY 300; a cap of 0 or less passes
        // heightSpec through unchanged.
        super.onMeasure(widthSpec, mMaxHeight > 0 ? MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST) : heightSpec);
    }
}
