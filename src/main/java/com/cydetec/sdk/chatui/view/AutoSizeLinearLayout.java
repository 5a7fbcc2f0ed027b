/*
 * LinearLayout whose horizontal rows take the height of their tallest visible child and give one
 * auto-size child the width the others leave. onMeasure first lets LinearLayout measure normally,
 * then resets the height and finds the first visible child whose LayoutParams mark it auto-size.
 * Children before it are remeasured from the start, then the rest from the end back to it, each
 * limited to the width still unclaimed in mRest. LayoutParams reads the autoSize flag from XML,
 * and the layout-params overrides make every child carry that type. Vertical orientation keeps
 * plain LinearLayout measurement.
 */
package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cydetec.sdk.chatui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 自适应高度的LinearLayout，水平方向时autoSize的子View占用其余子View剩下的宽度
 */
public class AutoSizeLinearLayout extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This holds the width still free during the current remeasure. It is set to the full width
     * before children are measured and reduced by each child's width plus its horizontal margins.
     */
    private int mRest;

    public AutoSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 12665, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Vertical layouts keep LinearLayout's measurement unchanged.
            if (getOrientation() == VERTICAL) {
                return;
            }
            // The height becomes the tallest child's measured height plus its vertical margins and
            // the vertical padding. Gone children are not included in this height.
            int maxHeightSpec = getMaxHeightSpec();
            int newHeightSpec = MeasureSpec.makeMeasureSpec(maxHeightSpec, MeasureSpec.EXACTLY);
            setMeasuredDimension(widthMeasureSpec, newHeightSpec);

            final int count = getChildCount();

            // -1 means no auto-size child was found. Only the first visible child marked auto-size
            // counts, and any later one is measured like an ordinary child.
            int indexOfFirstAutoSizeItem = -1;

            for (int j = 0; j < count; j++) {
                final View child = getChildAt(j);
                if (child.getVisibility() != GONE) {
                    // The cast holds because checkLayoutParams and the generateLayoutParams
                    // overrides give every child this LayoutParams type.
                    LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                    if (layoutParams.autoSize == LayoutParams.AUTO_SIZE) {
                        indexOfFirstAutoSizeItem = j;
                        break;
                    }
                }
            }

            // Without an auto-size child, the widths LinearLayout measured are kept.
            if (indexOfFirstAutoSizeItem < 0) {
                return;
            }

            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: with a width of 400, a left icon 60 wide with 8 px margins on each side
            // leaves 324, and a right button 100 wide leaves 224. The auto-size child is then
            // measured with at most 224.
            mRest = width;

            // reCompute left children
            for (int j = 0; j < indexOfFirstAutoSizeItem; j++) {
                reComputeChildWidth(j);
            }

            // reCompute right children
            for (int j = count - 1; j >= indexOfFirstAutoSizeItem; j--) {
                // This loop runs from the last child back to the auto-size one, so that child is
                // measured last and gets only what both sides left.
                reComputeChildWidth(j);
            }

            setMeasuredDimension(width, newHeightSpec);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{attrs}, this, changeQuickRedirect, false, 12666, new Class[]{AttributeSet.class}, LayoutParams.class);
        if (patchProxyResult.isSupported) {
            return (LayoutParams) patchProxyResult.result;
        }
        else {
            return new LayoutParams(getContext(), attrs);
        }
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 12667, new Class[]{}, LayoutParams.class);
        if (patchProxyResult.isSupported) {
            return (LayoutParams) patchProxyResult.result;
        }
        else {
            // Children added without params fill the parent in both directions and are not
            // auto-size.
            return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{p}, this, changeQuickRedirect, false, 12668, new Class[]{ViewGroup.LayoutParams.class}, LayoutParams.class);
        if (patchProxyResult.isSupported) {
            return (LayoutParams) patchProxyResult.result;
        }
        else {
            return new LayoutParams(p);
        }
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false for any other params makes ViewGroup convert them through
        // generateLayoutParams(ViewGroup.LayoutParams) when the child is added.
        return p instanceof LayoutParams;
    }

    /**
     * 子View的按下状态不延迟显示
     */
    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    private void reComputeChildWidth(int i) {

        if (PatchProxy.proxy(new Object[]{i}, this, changeQuickRedirect, false, 12669, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
        }
        else {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                return;
            }
            // AT_MOST lets the child be narrower than the remaining width but never wider.
            int childWidthSpec = MeasureSpec.makeMeasureSpec(mRest, MeasureSpec.AT_MOST);

            int childHeightSpec = getMeasuredHeightAndState();

            measureChildWithMargins(child, childWidthSpec, 0, childHeightSpec, 0);
            final int measuredWidth = child.getMeasuredWidth();
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            // Margins are subtracted as well, so the next child gets only the width that is really
            // free.
            mRest -= measuredWidth + params.leftMargin + params.rightMargin;
        }
    }

    private int getMaxHeightSpec() {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 12670, new Class[]{}, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        else {
            // Example: visible children 40 and 56 tall, each with 4 px top and bottom margins,
            // give 64. With 8 px padding at top and bottom, the result is 80.
            int maxHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
                int childHeight = child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
                if (childHeight > maxHeight) {
                    maxHeight = childHeight;
                }
            }

            return MeasureSpec.makeMeasureSpec(maxHeight + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        /**
         * These are the values of the autoSize XML attribute. Only AUTO_SIZE is compared, so any
         * other value counts as not auto-size.
         */
        static final int NOT_AUTO_SIZE = 0;
        static final int AUTO_SIZE = 1;

        int autoSize = NOT_AUTO_SIZE;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.AutoSizeLinearLayout_Layout);
            // Without the attribute, the child stays NOT_AUTO_SIZE.
            autoSize = a.getInt(R.styleable.AutoSizeLinearLayout_Layout_autoSize, autoSize);
            a.recycle();
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            // autoSize is not copied from p, so converted params start as NOT_AUTO_SIZE unless the
            // field is set afterwards.
            super(p);
        }
    }
}
