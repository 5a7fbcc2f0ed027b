/*
 * Builds a customer-list filter header of five tabs (status, source, budget, area, sort), each of
 * which opens or closes its own pop window when tapped. The click handler toggles the matching
 * window, sends a click event and tells PopShowListener that a window opened. It then restyles the
 * tab's text and arrow from whether the window is now showing. Choosing an item in a window closes
 * it, calls OnFilterListener, posts an event and, except for sort, rewrites the tab labels from
 * CustomerSelectManager. updateFilter shows or hides each tab from the options held by
 * CustomerFilterManager, and updateData reloads each window by its type key.
 */
package com.cydetec.designer.activity.main.customer.header.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ke.libcore.base.MyApplication;
import com.ke.libcore.base.support.net.bean.filter.FilterCustomerBean;
import com.ke.libcore.base.support.net.bean.filter.FilterItemBean;
import com.ke.libcore.core.util.CollectionUtils2;
import com.ke.libcore.core.util.UiUtils;
import com.ke.libcore.support.dig.event.ClickEvent;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.designer.R;
import com.cydetec.designer.activity.main.customer.header.pop.list.ListAdapter;
import com.cydetec.designer.activity.main.customer.header.pop.list.ListPopWindow;
import com.cydetec.designer.activity.main.customer.header.pop.window.mytag.MyTagPopWindow;
import com.cydetec.designer.multiunit.filter.customer.CustomerFilterManager;
import com.cydetec.designer.multiunit.filter.customer.CustomerSelectManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Inflates its own layout in the constructor, so the tabs and pop windows exist as soon as the
 * view is built; it needs no later setup call before clicks work.
 */
public class FilterTitleView extends FrameLayout {

    /**
     * Checked by PatchProxy.proxy at the head of each method; when the result reports isSupported,
     * the method returns early (or returns its result) and the body below never runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Computed once, at field initialisation, from the application context rather than the view's
     * context: 57 dp converted to pixels and passed to every pop window's show call.
     */
    private int mParentMargin = DensityUtil.dip2px(MyApplication.getApp(), 57);
    private LinearLayout mStatusLayout;
    private TextView mStatusView;
    /**
     * Public, so outside code can reach the windows directly; they stay null until initPopWindow
     * has run inside init.
     */
    public MyTagPopWindow mStatusPopWindow;
    private LinearLayout mSourceLayout;
    private TextView mSourceView;
    public ListPopWindow mSourcePopWindow;
    private LinearLayout mBudgetLayout;
    private TextView mBudgetView;
    public ListPopWindow mBudgetPopWindow;
    private LinearLayout mAreaLayout;
    private TextView mAreaView;
    public ListPopWindow mAreaPopWindow;
    private LinearLayout mSortLayout;
    private TextView mSortView;
    public ListPopWindow mSortPopWindow;


    /**
     * Optional; null means no callback when a window is opened from a tab click.
     */
    private PopShowListener mPopShowListener;
    /**
     * Optional; null means picking an item only closes the window and updates the labels.
     */
    private OnFilterListener mOnFilterListener;
    /**
     * Assigned as a field initialiser, so it is already non-null when init runs in the constructor
     * body and attaches it to the five tab views.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            // A return value of 1 from the analytics bridge ends the click here, before any window
            // is toggled.
            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                return;
            }
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6329, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // Views are matched by reference against the five tab text views; a click from any
            // other view falls through every branch and does nothing.
            if (v == mStatusView) {
                // Toggle: a second tap on the same tab closes its window instead of opening it
                // again.
                if (mStatusPopWindow.isShowing()) {
                    mStatusPopWindow.dismiss();
                } else {
                    // 点击客户状态数埋
                    new ClickEvent("33793").setUiCode("customer/managementlist").dispatch();
                    // PopShowListener is notified only on the opening path, never when a tap
                    // closes the window.
                    mStatusPopWindow.show(FilterTitleView.this, mParentMargin);
                    if (mPopShowListener != null) {
                        mPopShowListener.onPopShow();
                    }
                }
                // Runs after the toggle, so isShowing already reflects the new state. On the
                // closing path the dismiss listener has also called refreshStatus; running it
                // twice gives the same style.
                refreshStatus();
            } else if (v == mSourceView) {
                if (mSourcePopWindow.isShowing()) {
                    mSourcePopWindow.dismiss();
                } else {
                    // 点击客户来源数埋
                    new ClickEvent("33794").setUiCode("customer/managementlist").dispatch();
                    mSourcePopWindow.show(FilterTitleView.this, mParentMargin);
                    if (mPopShowListener != null) {
                        mPopShowListener.onPopShow();
                    }
                }
                refreshSource();
            } else if (v == mBudgetView) {
                if (mBudgetPopWindow.isShowing()) {
                    mBudgetPopWindow.dismiss();
                } else {
                    // 点击预算选项数埋
                    new ClickEvent("33795").setUiCode("customer/managementlist").dispatch();
                    mBudgetPopWindow.show(FilterTitleView.this, mParentMargin);
                    if (mPopShowListener != null) {
                        mPopShowListener.onPopShow();
                    }
                }
                refreshBudget();
            } else if (v == mAreaView) {
                if (mAreaPopWindow.isShowing()) {
                    mAreaPopWindow.dismiss();
                } else {
                    // 点击面积选项数埋
                    new ClickEvent("33796").setUiCode("customer/managementlist").dispatch();
                    mAreaPopWindow.show(FilterTitleView.this, mParentMargin);
                    if (mPopShowListener != null) {
                        mPopShowListener.onPopShow();
                    }
                }
                refreshArea();
            } else if (v == mSortView) {
                if (mSortPopWindow.isShowing()) {
                    mSortPopWindow.dismiss();
                } else {
                    new ClickEvent("33844").setUiCode("customer/managementlist").dispatch();
                    mSortPopWindow.show(FilterTitleView.this, mParentMargin);
                    if (mPopShowListener != null) {
                        mPopShowListener.onPopShow();
                    }
                }
                // Sort uses its own icon pair and keeps its text style, unlike the other four
                // tabs.
                refreshSort();
            }
        }
    };

    public FilterTitleView(Context context) {
        super(context);
        init();
    }

    public FilterTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Passes each window the same type key that getFilterByType and refreshText use; what the
     * window does with the key is up to its own updateData.
     */
    public void updateData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6307, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Calls the window fields without a null check, so this must run after construction has
        // finished.
        mStatusPopWindow.updateData("status");
        mSourcePopWindow.updateData("source");
        mBudgetPopWindow.updateData("budget");
        mAreaPopWindow.updateData("area");
        mSortPopWindow.updateData("sort");
    }

    /**
     * Each tab's layout is shown only when CustomerFilterManager holds an option of its type. For
     * example, a list holding only "status" and "sort" leaves source, budget and area GONE.
     */
    public void updateFilter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6308, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // For the four text tabs the label becomes the option's name. This replaces any selection
        // text that refreshText wrote earlier, until refreshText runs again.
        FilterCustomerBean.FilterOptionBean status = getFilterByType("status");
        if (status != null) {
            mStatusLayout.setVisibility(VISIBLE);
            mStatusView.setText(status.name);
        } else {
            mStatusLayout.setVisibility(GONE);
        }

        FilterCustomerBean.FilterOptionBean source = getFilterByType("source");
        if (source != null) {
            mSourceLayout.setVisibility(VISIBLE);
            mSourceView.setText(source.name);
        } else {
            mSourceLayout.setVisibility(GONE);
        }

        FilterCustomerBean.FilterOptionBean budget = getFilterByType("budget");
        if (budget != null) {
            mBudgetLayout.setVisibility(VISIBLE);
            mBudgetView.setText(budget.name);
        } else {
            mBudgetLayout.setVisibility(GONE);
        }

        FilterCustomerBean.FilterOptionBean area = getFilterByType("area");
        if (area != null) {
            mAreaLayout.setVisibility(VISIBLE);
            mAreaView.setText(area.name);
        } else {
            mAreaLayout.setVisibility(GONE);
        }

        // Sort only changes visibility; its label stays whatever the layout or earlier code set.
        FilterCustomerBean.FilterOptionBean sort = getFilterByType("sort");
        if (sort != null) {
            mSortLayout.setVisibility(VISIBLE);
        } else {
            mSortLayout.setVisibility(GONE);
        }
    }

    /**
     * Linear scan that returns the first option whose type equals the key, so if a type appears
     * twice the later entries are ignored. It returns null when there is no filter bean, the list
     * is empty, or nothing matches. type must be non-null, because equals is called on it; every
     * caller here passes a literal.
     */
    private FilterCustomerBean.FilterOptionBean getFilterByType(String type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 6309, new Class[]{String.class}, FilterCustomerBean.FilterOptionBean.class);
        if (result.isSupported) {
            return (FilterCustomerBean.FilterOptionBean) result.result;
        }
        FilterCustomerBean filterBean = CustomerFilterManager.getInstance().getFilterBean();
        // CollectionUtils2.isEmpty guards the loop, so an empty or missing list never reaches the
        // for-each.
        if (filterBean == null || CollectionUtils2.isEmpty(filterBean.list)) {
            return null;
        }
        for (FilterCustomerBean.FilterOptionBean bean : filterBean.list) {
            if (type.equals(bean.type)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Replaces any earlier listener; passing null turns the callback off.
     */
    public void setPopShowListener(PopShowListener popShowListener) {
        mPopShowListener = popShowListener;
    }

    /**
     * Replaces any earlier listener; passing null turns the callback off.
     */
    public void setOnFilterListener(OnFilterListener onFilterListener) {
        mOnFilterListener = onFilterListener;
    }

    /**
     * Fills the view fields and wires the click listener; then initPopWindow creates the windows
     * that the click handler dereferences.
     */
    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6310, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflating with this as root attaches the layout's views to this FrameLayout, so
        // findViewById on the returned view finds the tabs.
        View view = View.inflate(getContext(), R.layout.customer_filter_title, this);

        mStatusView = view.findViewById(R.id.status);
        mStatusLayout = view.findViewById(R.id.status_layout);
        // Each tab pairs a clickable text view with a wrapping layout; updateFilter hides and
        // shows the layout, and the click handler and refresh methods act on the text view.
        mStatusView.setOnClickListener(mOnClickListener);

        mSourceView = view.findViewById(R.id.source);
        mSourceLayout = view.findViewById(R.id.source_layout);
        mSourceView.setOnClickListener(mOnClickListener);

        mBudgetView = view.findViewById(R.id.budget);
        mBudgetLayout = view.findViewById(R.id.budget_layout);
        mBudgetView.setOnClickListener(mOnClickListener);

        mAreaView = view.findViewById(R.id.area);
        mAreaLayout = view.findViewById(R.id.area_layout);
        mAreaView.setOnClickListener(mOnClickListener);

        mSortView = view.findViewById(R.id.sort);
        mSortLayout = view.findViewById(R.id.sort_layout);
        mSortView.setOnClickListener(mOnClickListener);

        // Runs last, so every window is created before init returns and the constructor finishes.
        initPopWindow();
    }

    /**
     * Gives each window two hooks. The dismiss listener resets its tab's arrow however the window
     * closes, and the item listener applies a choice.
     */
    private void initPopWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6311, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mStatusPopWindow = new MyTagPopWindow(getContext());
        // Catches dismissals that do not come from a tab tap, such as a touch outside, so the
        // arrow returns to its closed look.
        mStatusPopWindow.setOnDismissListener(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6320, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            refreshStatus();
        });
        // Order here: close the window (which fires the dismiss listener and restyles the tab),
        // notify the filter listener, post the selection event, then rewrite the labels.
        mStatusPopWindow.setItemClickListener(item -> {
            if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 6319, new Class[]{FilterItemBean.class}, Void.TYPE).isSupported) {
                return;
            }
            mStatusPopWindow.dismiss();
            if (mOnFilterListener != null) {
                mOnFilterListener.onFilter();
            }
            // 客户状态选择数埋
            new ClickEvent("33797").setUiCode("customer/managementlist").newBuilderWithCapacity(1).put("customer_state", item.name).post();
            // Rewrites all four text labels, not just status, from the shared
            // CustomerSelectManager state.
            refreshText();
        });

        // Source, budget, area and sort use ListPopWindow with ListAdapter item callbacks; status
        // alone uses MyTagPopWindow.
        mSourcePopWindow = new ListPopWindow(getContext());
        mSourcePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6321, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                refreshSource();
            }
        });
        // Same sequence as the status handler, with the chosen item's name sent under its own
        // event key.
        mSourcePopWindow.setItemClickListener(new ListAdapter.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(FilterItemBean itemBean) {
                if (PatchProxy.proxy(new Object[]{itemBean}, this, changeQuickRedirect, false, 6322, new Class[]{FilterItemBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                mSourcePopWindow.dismiss();
                if (mOnFilterListener != null) {
                    mOnFilterListener.onFilter();
                }
                // 客户来源选择数埋
                new ClickEvent("33798").setUiCode("customer/managementlist").newBuilderWithCapacity(1).put("managementlist", itemBean.name).post();
                refreshText();
            }
        });

        // Same wiring as source: the dismiss listener resets the arrow, and the item listener
        // closes, notifies, posts and relabels.
        mBudgetPopWindow = new ListPopWindow(getContext());
        mBudgetPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6323, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                refreshBudget();
            }
        });
        mBudgetPopWindow.setItemClickListener(new ListAdapter.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(FilterItemBean itemBean) {
                if (PatchProxy.proxy(new Object[]{itemBean}, this, changeQuickRedirect, false, 6324, new Class[]{FilterItemBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                mBudgetPopWindow.dismiss();
                if (mOnFilterListener != null) {
                    mOnFilterListener.onFilter();
                }
                // 预算选项选择数埋
                new ClickEvent("33799").setUiCode("customer/managementlist").newBuilderWithCapacity(1).put("customer_budget", itemBean.name).post();
                refreshText();
            }
        });

        // Same wiring as source, except that the item handler below posts its event before closing
        // the window.
        mAreaPopWindow = new ListPopWindow(getContext());
        mAreaPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6325, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                refreshArea();
            }
        });
        mAreaPopWindow.setItemClickListener(new ListAdapter.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(FilterItemBean itemBean) {
                if (PatchProxy.proxy(new Object[]{itemBean}, this, changeQuickRedirect, false, 6326, new Class[]{FilterItemBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // 面积选项选择数埋
                new ClickEvent("33800").setUiCode("customer/managementlist").newBuilderWithCapacity(1).put("customer_sizeofhouse", itemBean.name).post();
                mAreaPopWindow.dismiss();
                if (mOnFilterListener != null) {
                    mOnFilterListener.onFilter();
                }
                refreshText();
            }
        });

        // Sort's item handler does not call refreshText, so choosing a sort option leaves every
        // tab label unchanged.
        mSortPopWindow = new ListPopWindow(getContext());
        mSortPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6327, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                refreshSort();
            }
        });
        mSortPopWindow.setItemClickListener(new ListAdapter.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(FilterItemBean itemBean) {
                if (PatchProxy.proxy(new Object[]{itemBean}, this, changeQuickRedirect, false, 6328, new Class[]{FilterItemBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The event is posted between the dismiss and the filter callback; no label is
                // rewritten afterwards.
                mSortPopWindow.dismiss();
                new ClickEvent("33845").setUiCode("customer/managementlist").newBuilderWithCapacity(1).put("rank_state", itemBean.name).post();
                if (mOnFilterListener != null) {
                    mOnFilterListener.onFilter();
                }
            }
        });
    }

    /**
     * Called from both the tap toggle and the dismiss listener; it reads the window's live state
     * each time.
     */
    private void refreshStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6312, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // selected and down are always opposites here. An open window gives bold dark text with
        // the up arrow, and a closed one gives normal grey text with the down arrow.
        boolean selected = mStatusPopWindow.isShowing();
        boolean down = !mStatusPopWindow.isShowing();
        refreshView(mStatusView, selected, down);
    }

    private void refreshSource() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6313, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        boolean selected = mSourcePopWindow.isShowing();
        boolean down = !mSourcePopWindow.isShowing();
        refreshView(mSourceView, selected, down);
    }

    private void refreshBudget() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6314, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        boolean selected = mBudgetPopWindow.isShowing();
        boolean down = !mBudgetPopWindow.isShowing();
        refreshView(mBudgetView, selected, down);
    }

    private void refreshArea() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6315, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        boolean selected = mAreaPopWindow.isShowing();
        boolean down = !mAreaPopWindow.isShowing();
        refreshView(mAreaView, selected, down);
    }

    /**
     * Swaps only the right-hand icon between the two sort drawables; colour and typeface are left
     * alone.
     */
    private void refreshSort() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6316, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mSortPopWindow.isShowing()) {
            Drawable drawable = UiUtils.getDrawable(R.drawable.filter_sort_s);
            // setCompoundDrawables draws using the drawable's bounds, so the bounds are set to the
            // minimum size first; without them the icon would not show at its size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mSortView.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = UiUtils.getDrawable(R.drawable.filter_sort_n);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mSortView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Sets the colour, weight and right-hand arrow for one tab. selected picks the dark bold or
     * the grey normal look, and down picks the down or up arrow within that look.
     */
    private void refreshView(TextView tv, boolean selected, boolean down) {
        // The two booleans are boxed as Byte values of 1 or 0 to pass through the proxy's Object
        // array.
        if (PatchProxy.proxy(new Object[]{tv, new Byte(selected ? (byte) 1 : (byte) 0), new Byte(down ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6317, new Class[]{TextView.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // 0xFF222222 is an opaque ARGB colour darker than the 0xFF666666 used below, so the
        // selected tab stands out.
        if (selected) {
            tv.setTextColor(0xFF222222);
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            if (down) {
                Drawable drawable = UiUtils.getDrawable(R.drawable.filter_down_s);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv.setCompoundDrawables(null, null, drawable, null);
            } else {
                Drawable drawable = UiUtils.getDrawable(R.drawable.filter_up_s);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv.setCompoundDrawables(null, null, drawable, null);
            }
        } else {
            // Unselected look: grey text at normal weight, with the _n variants of the arrow
            // drawables.
            tv.setTextColor(0xFF666666);
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            if (down) {
                Drawable drawable = UiUtils.getDrawable(R.drawable.filter_down_n);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv.setCompoundDrawables(null, null, drawable, null);
            } else {
                Drawable drawable = UiUtils.getDrawable(R.drawable.filter_up_n);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv.setCompoundDrawables(null, null, drawable, null);
            }
        }
    }

    /**
     * Labels each text tab from its current selection's display name, so a tab shows the chosen
     * option instead of its title.
     */
    private void refreshText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6318, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The key strings match those used by updateData and getFilterByType; sort has no entry
        // here.
        String status = CustomerSelectManager.getInstance().getSelectDisplayName("status");
        // TextUtils.isEmpty treats null and "" alike, so with no selection the tab falls back to
        // its default title resource.
        if (TextUtils.isEmpty(status)) {
            status = UiUtils.getString(R.string.status);
        }
        mStatusView.setText(status);

        String source = CustomerSelectManager.getInstance().getSelectDisplayName("source");
        if (TextUtils.isEmpty(source)) {
            source = UiUtils.getString(R.string.source);
        }
        mSourceView.setText(source);

        String budget = CustomerSelectManager.getInstance().getSelectDisplayName("budget");
        if (TextUtils.isEmpty(budget)) {
            budget = UiUtils.getString(R.string.customer_budget);
        }
        mBudgetView.setText(budget);

        String area = CustomerSelectManager.getInstance().getSelectDisplayName("area");
        if (TextUtils.isEmpty(area)) {
            area = UiUtils.getString(R.string.area);
        }
        mAreaView.setText(area);
    }

    /**
     * Fired from a tab tap that opens a window, after show has been called.
     */
    public interface PopShowListener {
        void onPopShow();
    }

    /**
     * Fired when an item is picked in any of the five windows, after that window has been
     * dismissed.
     */
    public interface OnFilterListener {

        void onFilter();
    }
}
