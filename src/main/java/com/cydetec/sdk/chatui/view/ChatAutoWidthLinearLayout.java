/*
 * Measures a horizontal LinearLayout so that one child flagged with chatui_auto takes the width
 * the other children leave, but never less than the chatui_auto_width threshold. onMeasure lets
 * LinearLayout measure first, then finds the flagged child and remeasures children through
 * reComputeChildWidth. reComputeChildWidth caps a child at a width and subtracts its measured
 * width plus margins from the shared mRest budget. The custom LayoutParams carries the per-child
 * flag, and the generate and check overrides give every child that type.
 */
package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.sdk.chatui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 水平列表，一个子控件宽度自动扩展，可以当做另一个子控件的weight，完全填满剩余的水平空间
 * 使用场景：
 * ___________________________________________________
 * |     在线客服    v            |   人工客服           |
 * ---------------------------------------------------
 *
 * 注意：
 * 最好不要给child设定 android:weight属性，不然就不要给任何child设定 autoWidth了
 * 否者要工作的更好需要制定Margin属性
 */
public class ChatAutoWidthLinearLayout extends LinearLayout {
    /**
     * Passed to PatchProxy.proxy by most methods below; when the proxy result isSupported, the
     * method skips its own body and returns the proxy's result where it has one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 自动扩展控件的宽度阈值，为0时不做重新测量
     */
    private int mAutoWidth;

    /**
     * Width left during one onMeasure pass. It starts at the parent's spec width and each child
     * remeasured through reComputeChildWidth is subtracted from it. Parent padding is never taken
     * out of mRest; measureChildWithMargins removes it from each child's spec instead.
     */
    private int mRest;

    public ChatAutoWidthLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ChatAutoWidthLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public ChatAutoWidthLinearLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context, attrs);
    }

    /**
     * init is not called here, so mAutoWidth stays 0 and onMeasure keeps the plain LinearLayout
     * result.
     */
    public ChatAutoWidthLinearLayout(Context context) {
        super(context);
    }

    private void init(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 12696,
                new Class[]{Context.class, AttributeSet.class}, void.class).isSupported) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Chatui_AutoWidthLinearLayout);
        try {
            mAutoWidth = a.getDimensionPixelSize(R.styleable.Chatui_AutoWidthLinearLayout_chatui_auto_width,
                    DensityUtil.dip2px(context, 0));
        } finally {
            a.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this,
                changeQuickRedirect, false, 12697, new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        /**
         * 水平布局才能成自动填充剩余空间(auto=true)的的控件.
         * auto=true -> 自动填充剩余空间的控件
         */
        if (getOrientation() == LinearLayout.VERTICAL || mAutoWidth == 0) {
            return;
        }

        /**
         * 找到一个可以填充剩余空间的控件
         */
        int indexOfAutoFillChild = -1;
        int childCount = getChildCount();
        // Only the first visible child whose auto is AUTO_SIZE is used; any later flagged child is
        // measured like the others.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.auto == LayoutParams.AUTO_SIZE) {
                indexOfAutoFillChild = i;
                break;
            }
        }

        if (indexOfAutoFillChild < 0) {
            return;
        }

        // The spec size is taken whatever its mode, so in this path the layout reports the full
        // offered width even when it is wrap_content.
        int parentW = MeasureSpec.getSize(widthMeasureSpec);
        int parentH = getMeasuredHeight();

        mRest = parentW;

        View child = getChildAt(indexOfAutoFillChild);
        if (child.getVisibility() != GONE) {
            int childW = child.getMeasuredWidth();
            // A flagged child narrower than the threshold keeps its own width and the others share
            // the rest in index order. Example with no margins: parent 300, threshold 100, flagged
            // child 60: mRest drops from 300 to 240, and the next child is capped at 240.
            if (childW < mAutoWidth) {
                reComputeChildWidth(indexOfAutoFillChild, childW);
                reComputeChildrenExclude(indexOfAutoFillChild);
            } else {
                // Otherwise the other children are measured first to find what they leave, and the
                // flagged child's cap is that remainder but never below the threshold. Example:
                // parent 300, threshold 100, one other child 80 wide: mRest becomes 220, so childW
                // = max(220, 100) = 220.
                reComputeChildrenExclude(indexOfAutoFillChild);
                childW = Math.max(mRest, mAutoWidth);
                // Reset because the loop remeasures every child in index order, so a child after
                // the flagged one gets only what earlier children, the flagged one included,
                // leave.
                mRest = parentW;
                for (int i = 0; i < getChildCount(); i++) {
                    if (i == indexOfAutoFillChild) {
                        reComputeChildWidth(indexOfAutoFillChild, childW);
                    } else {
                        reComputeChildWidth(i, mRest);
                    }
                }
            }
        }
        setMeasuredDimension(parentW, parentH);
    }

    /**
     * 重新计算除index以外控件的大小，并且把修正后的剩余控件减掉
     *
     * @param index 排除的控件
     */
    private void reComputeChildrenExclude(int index) {
        if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 12701,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (i == index) {
                continue;
            }
            reComputeChildWidth(i, mRest);
        }
    }

    /**
     * 根据位置index重新计算width，并且把此修正后的剩余控件减掉
     *
     * @param childIndex child index
     * @param width      childIndex的宽度
     */
    private void reComputeChildWidth(int childIndex, int width) {
        if (PatchProxy.proxy(new Object[]{new Integer(childIndex), new Integer(width)}, this, changeQuickRedirect,
                false, 12702, new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        View child = getChildAt(childIndex);
        if (child.getVisibility() == GONE) {
            return;
        }
        // With an AT_MOST parent spec, a child with a fixed width keeps it. Match_parent and
        // wrap_content children get at most the cap, after padding and margins are removed.
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        measureChildWithMargins(child, widthMeasureSpec, 0, getMeasuredHeightAndState(), 0);
        int w = child.getMeasuredWidth();
        MarginLayoutParams lp = (MarginLayoutParams)child.getLayoutParams();
        // Margins are subtracted too so the next child's cap leaves room for them. Example: mRest
        // 300, child 80 wide with 8 px margins on each side: 300 - (80 + 16) = 204.
        mRest -= (w + lp.leftMargin + lp.rightMargin);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{attrs}, this, changeQuickRedirect, false, 12698,
                new Class[]{AttributeSet.class}, LayoutParams.class);
        if (result.isSupported) {
            return (LayoutParams) result.result;
        }
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12699,
                new Class[0], LayoutParams.class);
        if (result.isSupported) {
            return (LayoutParams) result.result;
        }
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{p}, this, changeQuickRedirect, false, 12700,
                new Class[]{ViewGroup.LayoutParams.class}, LayoutParams.class);
        if (result.isSupported) {
            return (LayoutParams) result.result;
        }
        return new LayoutParams(p);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this LayoutParams type passes, so ViewGroup converts any other params through
        // generateLayoutParams(ViewGroup.LayoutParams) when a child is added. The copy keeps width
        // and height, and auto stays NOT_AUTO_SIZE.
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        int auto = NOT_AUTO_SIZE;

        static final int NOT_AUTO_SIZE = 0;
        static final int AUTO_SIZE = 1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.Chatui_AutoWidthLinearLayout);
            auto = a.getInt(R.styleable.Chatui_AutoWidthLinearLayout_chatui_auto, auto);
            a.recycle();
        }

        public LayoutParams(ViewGroup.LayoutParams lp) {
            super(lp);
        }
    }
}
