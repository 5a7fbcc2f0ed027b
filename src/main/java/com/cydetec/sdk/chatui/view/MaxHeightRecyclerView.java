/*
 * A RecyclerView whose measured height can be capped by the chatui_maxHeight XML attribute or by
 * setMaxHeight. A positive cap replaces the parent's height constraint during measure, while zero
 * or less leaves measuring unchanged.
 */
package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MaxHeightRecyclerView extends RecyclerView {

    /**
     * Handed to PatchProxy in each guarded method; a supported result makes that method return
     * before its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private int mMaxHeight;


    public MaxHeightRecyclerView(Context context) {
        // This constructor skips initialize, so no cap applies until setMaxHeight is called.
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 12839, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.chatui_MaxHeightRecyclerView);
        // The current field value, still zero here, is the default when the attribute is absent;
        // match_parent and wrap_content come back negative and so also mean no cap.
        mMaxHeight = typedArray.getLayoutDimension(R.styleable.chatui_MaxHeightRecyclerView_chatui_maxHeight, mMaxHeight);
        typedArray.recycle();
    }

    public void setMaxHeight(int maxHeight) {
        if (PatchProxy.proxy(new Object[]{new Integer(maxHeight)}, this, changeQuickRedirect, false, 12840, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.mMaxHeight = maxHeight;
        // requestLayout makes the new cap take effect on the next measure pass.
        requestLayout();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthSpec), new Integer(heightSpec)}, this, changeQuickRedirect, false, 12841, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mMaxHeight > 0) {
            // Example: with a cap of 400 px, content needing 600 is measured at 400, and content
            // needing 200 at 200. The parent's own height spec is discarded.
            heightSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
