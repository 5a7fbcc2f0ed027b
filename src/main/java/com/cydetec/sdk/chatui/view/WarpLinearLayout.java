/*
 * Arranges child views into wrapped rows. onMeasure measures every child, picks the container
 * width from the width mode, groups the children into WarpLine rows with
 * setupWarpLineGroupByAverage and sums the row heights. onLayout then walks the stored
 * mWarpLineGroup to place each child, so it relies on a measure pass having filled that list.
 * Spacing, alignment and the per-row cell count live in one Type instance that is shared by
 * measuring, row building and layout. With cellNums above 1 the children of a row are widened to
 * fill it; with cellNums of 1 the row is shifted by the grivate alignment instead.
 */
package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局
 */

public class WarpLinearLayout extends ViewGroup {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Values for grivate. The default grivate of 0 equals RIGHT, so when the attribute is not set,
     * single-cell rows are aligned to the right.
     */
    public final static class Gravite {
        public final static int RIGHT = 0;
        public final static int LEFT = 1;
        public final static int CENTER = 2;
    }

    // 每一行的数据
    private List<WarpLine> mWarpLineGroup;

    /**
     * Shared settings read by onMeasure, the row builders and onLayout.
     */
    private Type mType;

    public WarpLinearLayout(Context context) {
        // A null attribute set leaves Type at its field defaults: no spacing, grivate 0 and
        // cellNums 1.
        this(context, null);
    }

    public WarpLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.chatui_WarpLinearLayoutDefault);
    }

    public WarpLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mType = new Type(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When PatchProxy reports the call as supported, the whole body is skipped, including
        // setMeasuredDimension.
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 13053, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int count = getChildCount();

        // Children must be measured first, because both the width sum and row building read
        // getMeasuredWidth.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                // EXACTLY keeps the size given by the parent.
                break;
            case MeasureSpec.AT_MOST:
                int childWidth = 0;
                for (int i = 0; i < count; ++i) {
                    // Spacing is added only between neighbours. The int += float assignment
                    // truncates the sum to a whole pixel at each step.
                    if (i != 0) childWidth += mType.horizontal_Space;
                    View view = getChildAt(i);
                    childWidth += view.getMeasuredWidth();
                }
                childWidth += getPaddingLeft() + getPaddingRight();

                // AT_MOST uses the one-row content width, capped by the spec. Example: children 80
                // and 80, spacing 10, no padding and a 300 limit give 170; a content width of 400
                // would give 300.
                widthSize = childWidth > widthSize ? widthSize : childWidth;
                break;
            case MeasureSpec.UNSPECIFIED:
                int childWidth1 = 0;
                for (int i = 0; i < count; ++i) {
                    if (i != 0) childWidth1 += mType.horizontal_Space;
                    View view = getChildAt(i);
                    childWidth1 += view.getMeasuredWidth();
                }
                // UNSPECIFIED takes the full one-row width with no cap.
                widthSize = childWidth1 + (getPaddingLeft() + getPaddingRight());
                break;
        }

        // setup each line view group
        mWarpLineGroup = setupWarpLineGroupByAverage(widthSize, count);

        // Height is the vertical padding plus each row's tallest child plus vertical spacing
        // between rows. With no children the list is empty and only the padding remains. Example:
        // rows 40 and 30 high, spacing 8 and no padding give 78.
        int childHeightSize = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < mWarpLineGroup.size(); ++i) {
            if (i != 0) childHeightSize += mType.vertical_Space;
            WarpLine line = mWarpLineGroup.get(i);
            childHeightSize += line.height;
        }

        setMeasuredDimension(widthSize, childHeightSize);
    }

    /**
     * Alternative row builder that also breaks on the full width. A row closes when adding the
     * child plus spacing would pass width, or when the row already holds cellNums children. A
     * child wider than width / cellNums always ends up in a row of its own. It appends to
     * mWarpLineGroup, so that list must exist before the call.
     */
    private void setupWarpLineGroup(int width, int count) {
        if (PatchProxy.proxy(new Object[]{new Integer(width), new Integer(count)}, this, changeQuickRedirect, false, 13054, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        WarpLine line = new WarpLine();

        // Integer division: width 300 and cellNums 3 give 100.
        int average = width / mType.cellNums;

        for (int i = 0; i < count; ++i) {
            View view = getChildAt(i);
            int viewWidth = view.getMeasuredWidth();
            // Candidate row width. It already includes padding through lineWidth, and it adds
            // spacing even for a row's first child.
            float allow = line.lineWidth + viewWidth + mType.horizontal_Space;
            int currentViewNums = line.lineView.size();
            if (allow > width) {
                // An empty row takes the child even when it overflows, then closes, so an oversize
                // child sits alone.
                if (currentViewNums == 0) { // 至少要有1个
                    line.addView(view);
                    mWarpLineGroup.add(line);
                    line = new WarpLine();
                } else {
                    // 设置控件个数
                    if (currentViewNums >= mType.cellNums) {
                        mWarpLineGroup.add(line);
                        line = new WarpLine();
                        line.addView(view);
                        // 超大单独一行
                        if (viewWidth > average) {
                            mWarpLineGroup.add(line);
                            line = new WarpLine();
                        }
                    } else if (viewWidth > average) {
                        if (currentViewNums > 0) {
                            mWarpLineGroup.add(line);
                            line = new WarpLine();
                        }
                        line.addView(view);
                        mWarpLineGroup.add(line);
                        line = new WarpLine();
                    } else {
                        mWarpLineGroup.add(line);
                        line = new WarpLine();
                        line.addView(view);
                    }
                }
            } else {
                // 在设置范围内
                if (currentViewNums >= mType.cellNums) {
                    mWarpLineGroup.add(line);
                    line = new WarpLine();
                    line.addView(view);
                    // 超大单独一行
                    if (viewWidth > average) {
                        mWarpLineGroup.add(line);
                        line = new WarpLine();
                    }
                } else if (viewWidth > average) {
                    if (line.lineView.size() > 0) {
                        mWarpLineGroup.add(line);
                        line = new WarpLine();
                    }
                    line.addView(view);
                    mWarpLineGroup.add(line);
                    line = new WarpLine();
                } else {
                    line.addView(view);
                }
            }
        }

        if (line.lineView.size() > 0) {
            if (!mWarpLineGroup.contains(line)) {
                mWarpLineGroup.add(line);
            }
        }
    }

    /**
     * Builds the rows used by onMeasure. A child starts a new row when the current row already has
     * cellNums children, when the row's width plus one spacing exceeds its child count times the
     * average cell width, or when the child itself is wider than the average. Otherwise it joins
     * the current row. The first child of a row is always accepted, so no row is empty.
     */
    private List<WarpLine> setupWarpLineGroupByAverage(int width, int count) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(width), new Integer(count)}, this, changeQuickRedirect, false, 13055, new Class[]{int.class, int.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<WarpLine> result = new ArrayList<>();

        WarpLine line = new WarpLine();

        // The division is done on ints before the float cast, so the fraction is dropped: width
        // 310 with cellNums 3 gives 103.0.
        float average = (float) (width / mType.cellNums);

        // Example with width 300, cellNums 3, spacing 10, no padding and widths 80, 80, 150. The
        // first 80 opens a row. The second 80 joins, since 80 + 10 is not above 100 and 80 is not
        // above 100. 150 is above 100, so the rows become [80, 80] and [150]. Because lineWidth
        // includes padding, large padding makes the over-average break trigger sooner.
        for (int i = 0; i < count; ++i) {
            View view = getChildAt(i);
            int viewWidth = view.getMeasuredWidth();

            int currentViewNums = line.lineView.size();
            // 第一个元素总是添加到line里面
            if (currentViewNums == 0) {
                line.addView(view);
            } else {
                // 设置控件个数
                if (currentViewNums == mType.cellNums) {
                    result.add(line);
                    line = new WarpLine();
                    line.addView(view);
                } else if ((line.lineWidth + mType.horizontal_Space) > (currentViewNums * average)) {
                    // 超出平均宽度
                    result.add(line);
                    // A row holding an over-average child already exceeds one cell's share, so
                    // with non-negative spacing the next child always goes to a new row.
                    line = new WarpLine();
                    line.addView(view);
                } else if (viewWidth > average) {
                    //当前元素宽度大于平均值
                    result.add(line);
                    line = new WarpLine();
                    line.addView(view);
                } else {
                    line.addView(view);
                }
            }
        }

        // Only a non-empty trailing row is kept, so zero children yield an empty list.
        if (line.lineView.size() > 0) {
            if (!result.contains(line)) {
                result.add(line);
            }
        }

        return result;
    }

    @SuppressWarnings("unused")
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places children row by row, starting from the top-left padding, using the rows built by
        // the most recent onMeasure; it needs onMeasure to have run first.
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 13056, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int currentLeft = getPaddingLeft();
        int currentTop = getPaddingTop();
        for (int i = 0; i < mWarpLineGroup.size(); ++i) {
            int top = currentTop;
            int left = currentLeft;
            WarpLine line = mWarpLineGroup.get(i);
            // 未占用的宽度=父窗口宽度-line已占用的宽度
            int surplus = getMeasuredWidth() - line.lineWidth;
            // The surplus is the measured width minus the row's content, spacing and padding, e.g.
            // 300 - 170 = 130.
            for (int k = 0; k < line.lineView.size(); ++k) {
                View view = line.lineView.get(k);
                if (mType.cellNums > 1) {
                    // In multi-cell rows each child is widened by an equal integer share of the
                    // surplus, and the next child starts at the next cell boundary. Example: width
                    // 300, cellNums 3, no padding, and a row 170 wide with two children: each
                    // grows by 65, and their lefts are 0 and 100.
                    view.layout(left, top, left + view.getMeasuredWidth() + surplus / line.lineView.size(), top + view.getMeasuredHeight());
                    left += getWidth() / mType.cellNums;
                } else {
                    // Single-cell rows keep their measured widths and are shifted by the
                    // alignment. CENTER moves them by half the surplus and RIGHT by all of it; any
                    // other value, LEFT included, leaves them at the left padding.
                    int typeTemp = getGrivate();
                    switch (typeTemp) {
                        case Gravite.CENTER: {
                            int viewLeft = left + surplus / 2;
                            view.layout(viewLeft, top, viewLeft + view.getMeasuredWidth(), top + view.getMeasuredHeight());
                            break;
                        }
                        case Gravite.RIGHT: {
                            int viewLeft = left + surplus;
                            view.layout(viewLeft, top, viewLeft + view.getMeasuredWidth(), top + view.getMeasuredHeight());
                            break;
                        }
                        default:
                            view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
                            break;
                    }
                    // Advance by the child's width plus spacing, truncated to int.
                    left = (int) (left + (view.getMeasuredWidth() + mType.horizontal_Space));
                }
            }
            // The next row starts below this row's tallest child plus vertical spacing, matching
            // the height summed in onMeasure.
            currentTop = (int) (currentTop + (line.height + mType.vertical_Space));
        }
    }

    // 对一行控件进行抽象，里面保存了该行的所有View，高度，以及当前已经占用的宽度
    private final class WarpLine {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The row's children in order. WarpLine is an inner class because lineWidth reads the
         * host's padding and addView reads mType.
         */
        private List<View> lineView;
        // 已占用宽度包含左右内边距
        private int lineWidth = getPaddingLeft() + getPaddingRight();
        /**
         * Height of the tallest child seen so far; 0 for an empty row.
         */
        private int height = 0;

        WarpLine() {
            lineView = new ArrayList<>();
        }

        private void addView(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13065, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // Spacing goes only before the second and later children, so lineWidth = padding +
            // widths + (n - 1) * spacing, truncated at each int += float step.
            if (this.lineView.size() != 0) {
                lineWidth += mType.horizontal_Space;
            }
            height = height > view.getMeasuredHeight() ? height : view.getMeasuredHeight();
            lineWidth += view.getMeasuredWidth();
            this.lineView.add(view);
        }
    }

    /**
     * 获取内容排列方向
     */
    public int getGrivate() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13057, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return mType.grivate;
    }

    /**
     * 设置内容排列方向
     */
    public void setGrivate(int grivate) {
        if (PatchProxy.proxy(new Object[]{new Integer(grivate)}, this, changeQuickRedirect, false, 13058, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Read in onLayout. Only CENTER and RIGHT get their own handling; every other value lays
        // rows out from the left.
        mType.grivate = grivate;
    }

    /**
     * 子view之间的横向间距
     */
    public float getHorizontal_Space() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13059, new Class[0], Float.TYPE);
        if (proxyResult.isSupported) {
            return ((Float) proxyResult.result).floatValue();
        }
        return mType.horizontal_Space;
    }

    /**
     * 子view之间的横向间距
     */
    public void setHorizontal_Space(float horizontal_Space) {
        if (PatchProxy.proxy(new Object[]{new Float(horizontal_Space)}, this, changeQuickRedirect, false, 13060, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Read by measuring and row building as well as by layout.
        mType.horizontal_Space = horizontal_Space;
    }

    /**
     * 子view之间的纵向间距
     */
    public float getVertical_Space() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13061, new Class[0], Float.TYPE);
        if (proxyResult.isSupported) {
            return ((Float) proxyResult.result).floatValue();
        }
        return mType.vertical_Space;
    }

    /**
     * 子view之间的纵向间距
     */
    public void setVertical_Space(float vertical_Space) {
        if (PatchProxy.proxy(new Object[]{new Float(vertical_Space)}, this, changeQuickRedirect, false, 13062, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mType.vertical_Space = vertical_Space;
    }

    /**
     * 设置自动成特定个数布局（注意：字体过大进行放大，所占位置会变成下一个，空白间距不能自动，自动布局不均匀）
     */
    public int getCellNums() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13063, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return mType.cellNums;
    }

    /**
     * 设置自动成特定个数布局（注意：字体过大进行放大，所占位置会变成下一个，空白间距不能自动，自动布局不均匀）
     */
    public void setCellNums(int cellNums) {
        if (PatchProxy.proxy(new Object[]{new Integer(cellNums)}, this, changeQuickRedirect, false, 13064, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Must stay at least 1, because measuring and layout divide by it.
        this.mType.cellNums = cellNums;
    }

    /**
     * Holds the XML attribute values. It starts with zero spacing, grivate 0 and cellNums 1.
     */
    private static final class Type {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int grivate;
        private float horizontal_Space;
        private float vertical_Space;
        // 未设置属性时默认一个，避免测量时除以0
        private int cellNums = 1;

        Type(Context context, AttributeSet attrs) {
            if (attrs == null) {
                return;
            }
            // Unset attributes fall back to the current field values, except cellNums, which falls
            // back to 1.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.chatui_WarpLinearLayout);
            grivate = typedArray.getInt(R.styleable.chatui_WarpLinearLayout_chatui_grivate, grivate);
            horizontal_Space = typedArray.getDimension(R.styleable.chatui_WarpLinearLayout_chatui_horizontal_Space, horizontal_Space);
            vertical_Space = typedArray.getDimension(R.styleable.chatui_WarpLinearLayout_chatui_vertical_Space, vertical_Space);
            cellNums = typedArray.getInt(R.styleable.chatui_WarpLinearLayout_chatui_cell_nums, 1);
        }
    }
}
