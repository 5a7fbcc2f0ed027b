/*
 * A horizontal row of tab views is built from an array of titles, with an optional clear icon and
 * an optional filter icon on one tab. Each tab's index is stored as its view tag. A tap reports
 * that index to the callback, then marks that tab selected and the rest unselected. Tabs are added
 * before the clear icon, so child indices match tab positions; call setTabTitles before
 * setClearIcon. The filter methods do nothing until setTabTitles has attached a filter icon.
 */
package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.DpUtil;

public class TitleTabLayout extends LinearLayout implements View.OnClickListener {

    private TitleTabCallBack mCallBack;

    private int mTitleNum;

    private ImageView mClearImg;

    /**
     * Width and height in dp of the clear icon, and the left padding applied while it shows.
     */
    private static final int CLEAR_ICON_WIDTH = 24;

    private boolean showTabImage = true;
    private ImageView mFilterImg;

    /**
     * Read only when the filter tab is created. setCanFilter returns early until a filter icon
     * exists, so it can only change after setTabTitles.
     */
    private boolean mCanFilter;


    public interface TitleTabCallBack {

        void onTabClick(int position);
    }

    public TitleTabLayout(Context context) {
        super(context);
    }

    public TitleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TitleTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * tabShowFilterIcon is the index of the tab whose filter image becomes the filter icon. With
     * -1 or an index outside the titles, no icon is attached. Each call appends new tab views.
     */
    public void setTabTitles(String[] titles, int tabShowFilterIcon) {
        mTitleNum = (titles == null ? 0 : titles.length);

        if (0 == mTitleNum) return;
        for (int i = 0; i < mTitleNum; i++) {
            TabItemView tabItemView = new TabItemView(getContext());
            tabItemView.setTabText(titles[i]);
            tabItemView.setTag(i);
            tabItemView.setOnClickListener(this);
            // The first tab keeps default layout params. Each later tab gets a 26dp left margin,
            // for example between tab 0 and tab 1.
            if (0 != i) {
                LinearLayout.LayoutParams layoutParams
                        = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                        , ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(DpUtil.dip2px(getContext(), 26), 0, 0, 0);
                tabItemView.setLayoutParams(layoutParams);
            }
            addView(tabItemView);
            if (i == tabShowFilterIcon) initFilterIcon(tabItemView);
        }
    }

    public void setTitleText(int tabIndex, String title) {
        TabItemView tabView = (TabItemView) getChildAt(tabIndex);
        if (tabView != null && tabView.mTabTv != null) tabView.mTabTv.setText(title);

    }

    public void setTabTitles(String[] titles) {
        setTabTitles(titles, -1);
    }


    public void setClearIcon(OnClickListener onClickListener) {
        mClearImg = new ImageView(getContext());
        mClearImg.setImageResource(R.drawable.chatui_icon_conv_clear);
        mClearImg.setOnClickListener(onClickListener);
        LinearLayout.LayoutParams layoutParams
                = new LinearLayout.LayoutParams(DpUtil.dip2px(getContext(), CLEAR_ICON_WIDTH)
                , DpUtil.dip2px(getContext(), CLEAR_ICON_WIDTH));
        mClearImg.setLayoutParams(layoutParams);
        addView(mClearImg);
        mClearImg.setVisibility(GONE);
    }



    private void initFilterIcon(TabItemView tabItemView) {
        mFilterImg = tabItemView.mTabFilter;
        // mCanFilter defaults to false, so the icon starts hidden.
        mFilterImg.setVisibility(mCanFilter? VISIBLE:GONE);
    }

    public boolean isFilterOpen(){
        if (mFilterImg == null) return false;
        else return mFilterImg.isSelected();
    }

    public void setCanFilter(boolean canFilter){
        if (mFilterImg == null) return ;
        mCanFilter = canFilter;
        mFilterImg.setVisibility(canFilter? VISIBLE:GONE);
    }

    public void showFilterIcon(boolean enable, boolean isArrowUp){
        if (mFilterImg == null) return ;
        // The disabled state shows at half opacity. The selected flag set here is what
        // isFilterOpen reports.
        mFilterImg.setAlpha(enable? 1f:0.5f);
        mFilterImg.setSelected(isArrowUp);
    }

    public void showClearIcon(boolean show) {
        if (null == mClearImg) return;
        if (show) {
            mClearImg.setVisibility(VISIBLE);
            setPadding(DpUtil.dip2px(getContext(), CLEAR_ICON_WIDTH), 0, 0, 0);
        } else {
            mClearImg.setVisibility(GONE);
            setPadding(0, 0, 0, 0);
        }
    }

    public void setTitleTabCallBack(TitleTabCallBack callBack) {
        mCallBack = callBack;
    }

    public void switchToTab(int position) {
        TabItemView tabItemView = (TabItemView) getChildAt(position);
        tabItemView.setTabSelected(true, showTabImage);
        // Only the first mTitleNum children are visited, so the clear icon, added after the tabs,
        // is never cast to TabItemView.
        for (int i = 0; i < mTitleNum; i++) {
            if (position != i) {
                TabItemView tabItemView1 = (TabItemView) getChildAt(i);
                tabItemView1.setTabSelected(false, false);
            }
        }
    }

    /**
     * position indexes children directly, so it follows the same tab order as switchToTab.
     */
    public void setTabCount(int position, int count) {
        TabItemView tabItemView = (TabItemView) getChildAt(position);
        tabItemView.setTabCount(count);
    }

    public void setShowTabImage(boolean showTabImage) {
        this.showTabImage = showTabImage;
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer index set in setTabTitles. The callback runs before the selection
        // state changes.
        int tabIndex = (int) view.getTag();
        if (null != mCallBack) mCallBack.onTabClick((int) view.getTag());
        switchToTab(tabIndex);
    }

}
