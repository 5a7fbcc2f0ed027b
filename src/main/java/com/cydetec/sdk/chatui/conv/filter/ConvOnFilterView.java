/*
 * Slide-in filter panel that turns filter JSON into a heading and a four-column label grid per
 * category, stacked at the top of its container. It registers itself as the listener of every
 * label adapter it builds, so a label tap comes back through onFilterOptionChange, which flips
 * that option's isSelected flag. Reset clears all flags. Confirm passes the info last parsed by
 * refresh to FilterHelper.saveSelectedOption, reports the chosen labels to the statistics
 * dependency and forwards the info to the outer listener. A tap on the mask only asks the outer
 * listener to hide the panel.
 */
package com.cydetec.sdk.chatui.conv.filter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.filter.bean.ConvListFilterInfo;
import com.cydetec.sdk.chatui.conv.filter.bean.FilterCategoryBean;
import com.cydetec.sdk.chatui.conv.filter.bean.FilterOptionBean;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.view.RoundTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 封装筛选界面
 */
public class ConvOnFilterView extends FrameLayout implements View.OnClickListener, OnFilterListener {

    /**
     * Used both for the row count when sizing each grid and for the grid's column count, so one
     * change keeps both in step.
     */
    private final int COLUMN_COUNT = 4;

    private LinearLayout mContainerLayout;
    private View mMaskView;
    private ImageView mResetImg;
    private TextView mResetTv;
    private RoundTextView mConfirmTv;

    /**
     * Number of generated heading and grid views at the front of the container; refresh removes
     * exactly this many before rebuilding.
     */
    private int mContentCount;

    /**
     * Adapters keyed by category title; option toggles look up their adapter here and reset walks
     * all of them.
     */
    private Map<String, FilterLabelAdapter> mLabelAdapterMap = new HashMap<>();

    private ConvListFilterInfo mFilterInfo;
    private OnFilterListener mOnFilterListener;

    public ConvOnFilterView(Context context) {
        super(context);
        init();
    }

    public ConvOnFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ConvOnFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ConvOnFilterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.chatui_conv_list_filter_view, this, true);
        mMaskView = findViewById(R.id.v_mask);
        mContainerLayout = (LinearLayout) findViewById(R.id.ll_container);
        mResetImg = (ImageView) findViewById(R.id.iv_filter_reset);
        mResetTv = (TextView) findViewById(R.id.tv_filter_reset);
        mConfirmTv = (RoundTextView) findViewById(R.id.btn_confirm);

        mResetImg.setOnClickListener(this);
        mConfirmTv.setOnClickListener(this);
        mMaskView.setOnClickListener(this);
        // The container's own click matches no branch in onClick, so taps on its empty area are
        // consumed and do nothing.
        mContainerLayout.setOnClickListener(this);
        mResetTv.setOnClickListener(this);
    }

    public void startEnterAnim() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.chatui_push_top_in);
        mContainerLayout.startAnimation(animation);
    }

    public void setFilterListener(OnFilterListener confirmListener) {
        this.mOnFilterListener = confirmListener;
    }

    /**
     * Parses the JSON, rebuilds the generated views and adapters, and keeps the parsed info as the
     * object that confirm later sends out.
     */
    public void refresh(String jsonData) {
        mFilterInfo = JsonUtil.fromJson(jsonData, ConvListFilterInfo.class);
        // Null or category-less info hides the panel and returns before the old views are removed,
        // so the previous grids stay while mFilterInfo now holds the new result.
        if (mFilterInfo == null || CollectionUtil.isEmpty(mFilterInfo.categories)) {
            hideFilterWindow();
            return;
        }
        // Generated views occupy indices 0 to mContentCount-1, so the inflated layout's own
        // children after them are left in place.
        if (mContentCount != 0) {
            mContainerLayout.removeViews(0, mContentCount);
            mLabelAdapterMap.clear();
        }
        mContentCount = 0;
        for (int i = 0; i < mFilterInfo.categories.size(); i++) {
            FilterCategoryBean category = mFilterInfo.categories.get(i);
            if (!TextUtils.isEmpty(category.title)) {
                // Inserting at mContentCount and then incrementing keeps headings and grids in
                // category order ahead of the inflated children; an empty title adds no heading
                // and empty options add no grid.
                mContainerLayout.addView(buildCategoryTextView(category.title), mContentCount++);
            }
            if (!CollectionUtil.isEmpty(category.options)) {
                mContainerLayout.addView(buildLabelGridView(category.options, category.title), mContentCount++);
            }
        }
    }

    public void refresh(ConvListFilterInfo mFilterInfo) {
        this.refresh(JsonUtil.toJson(mFilterInfo));
    }

    /**
     * Clears every option flag in all registered adapters and redraws them; selectedOptions is
     * untouched until confirm rebuilds it from the flags.
     */
    private void reset() {
        ChatUiSdk.getChatStatisticalAnalysisDependency().onConvListFilterResetClick();
        for (FilterLabelAdapter adapter : mLabelAdapterMap.values()) {
            if (adapter == null) {
                continue;
            }
            List<FilterOptionBean> datas = adapter.getDatas();
            for (FilterOptionBean data : datas) {
                if (data == null) {
                    continue;
                }
                data.isSelected = false;
            }
            adapter.notifyDataSetChanged();
        }
    }

    private TextView buildCategoryTextView(String value) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(getContext().getResources().getColor(R.color.chatui_black_222222_text));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        textView.getPaint().setFakeBoldText(true);
        textView.setIncludeFontPadding(false);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textViewParams.bottomMargin = DensityUtil.dip2px(getContext(), 14);
        textViewParams.leftMargin = DensityUtil.dip2px(getContext(), 24);
        textView.setLayoutParams(textViewParams);
        textView.setText(value);
        return textView;
    }

    private GridView buildLabelGridView(List<FilterOptionBean> labels, String category) {
        FilterLabelAdapter adapter = new FilterLabelAdapter(getContext(), labels, category, this);
        GridView gridView = new GridView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Row count is the label count divided by four, rounded up: 10 labels give 2 full rows
        // plus 1 for the remaining 2 labels, so 3.
        int row = labels.size() / COLUMN_COUNT;
        if (labels.size() % COLUMN_COUNT > 0) {
            row = row + 1;
        }
        // Above five rows the height is fixed to four rows of the 34dp dimension plus 26 pixels
        // each; 21 labels make 6 rows, so that grid gets the fixed height and scrolls. Up to five
        // rows it wraps its content.
        if (row > 5) {
            int heightGrid = (int) (getContext().getResources().getDimension(R.dimen.chatui_dimen_34dp)) + 26;
            layoutParams.height = heightGrid * 4;
        }
        layoutParams.leftMargin = DensityUtil.dip2px(getContext(), 24);
        layoutParams.rightMargin = DensityUtil.dip2px(getContext(), 24);
        layoutParams.bottomMargin = DensityUtil.dip2px(getContext(), 26);
        gridView.setHorizontalSpacing(DensityUtil.dip2px(getContext(), 12));
        gridView.setVerticalSpacing(DensityUtil.dip2px(getContext(), 12));
        gridView.setLayoutParams(layoutParams);
        gridView.setNumColumns(COLUMN_COUNT);
        gridView.setAdapter(adapter);
        // Two categories with the same title share one key, so only the adapter built last is kept
        // for that title.
        mLabelAdapterMap.put(category, adapter);
        return gridView;
    }

    @Override
    public void onFilterOptionChange(FilterOptionBean item) {
        // item.category is written by the adapter on each bind; if no adapter is registered under
        // it, the flag is not toggled.
        FilterLabelAdapter adapter = mLabelAdapterMap.get(item.category);
        if (adapter != null) {
            item.isSelected = !item.isSelected;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hideFilterWindow() {
        if (mOnFilterListener != null) {
            mOnFilterListener.hideFilterWindow();
        }
    }

    @Override
    public void onFilterConfirm(ConvListFilterInfo convListFilterInfo, boolean refresh) {
        // saveSelectedOption runs first, so the outer listener receives info whose selectedOptions
        // and filterTitle were rebuilt from the current flags; its returned label string goes to
        // statistics.
        ChatUiSdk.getChatStatisticalAnalysisDependency().onConvListFilterConfirmClick(FilterHelper.saveSelectedOption(getContext(), convListFilterInfo));
        if (mOnFilterListener != null) {
            mOnFilterListener.onFilterConfirm(convListFilterInfo, refresh);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.v_mask) {
            hideFilterWindow();
        } else if (id == R.id.iv_filter_reset || id == R.id.tv_filter_reset) {
            reset();
        } else if (id == R.id.btn_confirm) {
            // Confirm sends the info from the last refresh, carrying any toggles made since, and
            // always asks for a refresh.
            onFilterConfirm(mFilterInfo, true);
        }
    }
}
