/*
 * Lays out adapter-built tag views from left to right, wrapping to a new line when the width runs
 * out and stopping after maxLineSize lines. setAdapter keeps one adapter, registers an observer on
 * it and builds the children; each onChanged from that adapter removes and rebuilds every child.
 * onMeasure and onLayout walk the children with similar wrapping arithmetic: the first computes
 * the height, the second places views. A click on a child reports its adapter position to the item
 * click listener. Spacing and the line limit come from XML attributes read once, at construction.
 */
package com.ke.libcore.core.ui.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.ke.libcore.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TagCloudLayout extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Vertical gap between lines and horizontal gap between tags, in pixels; each defaults to 10
     * when its attribute is missing.
     */
    private int lineSpacing;
    private int tagSpacing;
    /**
     * Line limit, default 2, used by both onMeasure and onLayout to compute the cutoff height.
     */
    private int maxLineSize;
    private int columnSize;
    private boolean isFixed;
    /**
     * Set once, by the first setAdapter call.
     */
    private BaseAdapter adapter;
    private OnItemClickListener itemClickListener;
    /**
     * Created and registered with the adapter on the first setAdapter call.
     */
    private AdapterDataObserver dataSetObserver;

    public TagCloudLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet, 0);
    }

    public TagCloudLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context, attributeSet, defStyleAttr);
    }

    private void init(Context context, AttributeSet attributeSet, int defStyleAttr) {
        if (PatchProxy.proxy(new Object[]{context, attributeSet, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, 1557, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The finally block recycles the TypedArray even if a read throws.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.LibCoreTagCloudLayout);
        try {
            this.lineSpacing = obtainStyledAttributes.getDimensionPixelSize(R.styleable.LibCoreTagCloudLayout_lineSpacing, 10);
            this.tagSpacing = obtainStyledAttributes.getDimensionPixelSize(R.styleable.LibCoreTagCloudLayout_tagSpacing, 10);
            this.columnSize = obtainStyledAttributes.getInteger(R.styleable.LibCoreTagCloudLayout_columnSize, 4);
            this.isFixed = obtainStyledAttributes.getBoolean(R.styleable.LibCoreTagCloudLayout_isFixed, false);
            this.maxLineSize = obtainStyledAttributes.getInteger(R.styleable.LibCoreTagCloudLayout_maxLineSize, 2);
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    private void addItemViews() {
        // A null adapter returns before removeAllViews, so any views already added stay in place.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1558, new Class[0], Void.TYPE).isSupported || this.adapter == null) {
            return;
        }
        // Rebuilds from scratch: every existing child is removed and re-created, even if the
        // adapter's data changed only in part.
        removeAllViews();
        if (this.adapter.getCount() == 0) {
            return;
        }
        for (int i = 0; i < this.adapter.getCount(); i++) {
            // convertView is always null, so the adapter must return a fresh view for each
            // position; no view is reused.
            View view = this.adapter.getView(i, null, this);
            // Copied into a final local so each click listener keeps the index of the view it was
            // built for.
            final int position = i;
            view.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    // A result of 1 from the analytics bridge ends the click here, before the
                    // proxy check and the item listener.
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1564, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The listener field is read at click time, so a listener set after the views
                    // were built still gets clicks.
                    if (TagCloudLayout.this.itemClickListener != null) {
                        TagCloudLayout.this.itemClickListener.onItemClick(TagCloudLayout.this, position);
                    }
                }
            });
            addView(view);
        }
    }

    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 1559, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // resolveSize with a desired size of 0 returns the spec size only in EXACTLY mode; in
        // AT_MOST and UNSPECIFIED it returns 0.
        int resolveSize = resolveSize(0, widthMeasureSpec);
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int childLeft = paddingLeft;
        int childTop = paddingTop;
        int lineHeight = 0;
        for (int index = 0; index < getChildCount(); index++) {
            View childAt = getChildAt(index);
            // Only VISIBLE children are measured and counted, while onLayout places every child
            // that isn't GONE, using whatever measured size an INVISIBLE child last had.
            if (childAt.getVisibility() == View.VISIBLE) {
                LayoutParams layoutParams = (LayoutParams) childAt.getLayoutParams();
                // Each child is measured against the whole padded parent spec, not the space left
                // on the current line; wrapping is decided afterward from the measured width.
                childAt.measure(getChildMeasureSpec(widthMeasureSpec, paddingLeft + paddingRight, layoutParams.width), getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, layoutParams.height));
                int measuredHeight = childAt.getMeasuredHeight();
                int measuredWidth = childAt.getMeasuredWidth();
                // lineHeight takes this child into account before the wrap test, so the cutoff
                // below uses the tallest height among the line being left and the child that
                // moves.
                lineHeight = Math.max(measuredHeight, lineHeight);
                if (childLeft + measuredWidth + paddingRight > resolveSize) {
                    int nextTop = childTop + this.lineSpacing + measuredHeight;
                    // Stops once the next line's top would reach maxLineSize lines plus their
                    // gaps. With maxLineSize 2, lineSpacing 10, 40px tags and no top padding, the
                    // limit is 2 * 40 + 10 = 90. The first wrap gives nextTop 50 and starts line
                    // two; the second gives 100, which reaches 90 and breaks, so the overflowing
                    // tag and every tag after it add nothing to the height. Top padding is not
                    // part of the limit.
                    if (nextTop >= (this.maxLineSize * lineHeight) + (this.lineSpacing * (this.maxLineSize - 1))) {
                        break;
                    } else {
                        childLeft = paddingLeft;
                        lineHeight = measuredHeight;
                        childTop = nextTop;
                    }
                }
                childLeft += measuredWidth + this.tagSpacing;
            }
        }
        // Height is the last line's top plus its tallest child plus bottom padding; in the example
        // that is 50 + 40 + 0 = 90. With no visible children it is just the two paddings.
        setMeasuredDimension(resolveSize, resolveSize(childTop + lineHeight + paddingBottom + 0, heightMeasureSpec));
    }

    @Override // android.view.ViewGroup
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 1560, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Wrapping uses the width of the bounds passed in here, not the width computed in
        // onMeasure.
        int width = right - left;
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int childTop = paddingTop;
        int childLeft = paddingLeft;
        int lineHeight = 0;
        for (int index = 0; index < getChildCount(); index++) {
            View childAt = getChildAt(index);
            if (childAt.getVisibility() != View.GONE) {
                int measuredWidth = childAt.getMeasuredWidth();
                int measuredHeight = childAt.getMeasuredHeight();
                lineHeight = Math.max(measuredHeight, lineHeight);
                if (childLeft + measuredWidth + paddingRight > width) {
                    // Unlike onMeasure, the new line starts below the tallest of the previous
                    // line's children and the wrapping child, not below the wrapping child alone.
                    childTop += this.lineSpacing + lineHeight;
                    childLeft = paddingLeft;
                    lineHeight = measuredHeight;
                }
                // Checked for each child after any wrap. Once a line's top reaches the cutoff the
                // method returns, so that child and all later ones keep whatever bounds they last
                // had. With the onMeasure numbers, line two sits at 50, and a third line at 100
                // hits the limit of 90.
                if (childTop >= (this.maxLineSize * lineHeight) + (this.lineSpacing * (this.maxLineSize - 1))) {
                    return;
                }
                childAt.layout(childLeft, childTop, childLeft + measuredWidth, childTop + measuredHeight);
                childLeft += measuredWidth + this.tagSpacing;
            }
        }
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 1561, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDraw(canvas);
    }

    @Override // android.widget.LinearLayout, android.view.ViewGroup
    public LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{attributeSet}, this, changeQuickRedirect, false, 1562, new Class[]{AttributeSet.class}, LayoutParams.class);
        // Children declared in XML get LinearLayout.LayoutParams, the type onMeasure casts to.
        return proxy.isSupported ? (LayoutParams) proxy.result : new LayoutParams(getContext(), attributeSet);
    }

    public void setAdapter(BaseAdapter baseAdapter) {
        // Once an adapter is set, every later call returns here, so the first adapter stays for
        // the view's lifetime.
        if (PatchProxy.proxy(new Object[]{baseAdapter}, this, changeQuickRedirect, false, 1563, new Class[]{BaseAdapter.class}, Void.TYPE).isSupported || this.adapter != null) {
            return;
        }
        this.adapter = baseAdapter;
        // The observer is registered once, on the first adapter only.
        if (this.dataSetObserver == null) {
            this.dataSetObserver = new AdapterDataObserver();
            this.adapter.registerDataSetObserver(this.dataSetObserver);
        }
        // Children are built immediately, so the view shows the adapter's current data without
        // waiting for a change notification.
        addItemViews();
    }

    public BaseAdapter getAdapter() {
        return this.adapter;
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    class AdapterDataObserver extends DataSetObserver {
        public static ChangeQuickRedirect changeQuickRedirect;

        private AdapterDataObserver() {
        }

        @Override // android.database.DataSetObserver
        public void onChanged() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1565, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Each data change from the adapter triggers a full rebuild, and the added and removed
            // children then go through measure and layout again.
            TagCloudLayout.this.addItemViews();
        }

        @Override // android.database.DataSetObserver
        public void onInvalidated() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1566, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Invalidation goes to the base class only; the existing child views stay in place.
            super.onInvalidated();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(TagCloudLayout tagCloudLayout, int position);
    }
}
