/*
 * Shows the contacts screen as tabs: one ContactsListFragment per title in the tab string array,
 * paged by a ViewPager under a title tab bar. onCreate first checks that the user is logged in and
 * closes the screen otherwise, then builds the data and wires the views, in that order. The tab
 * bar and the pager follow each other: a swipe moves the highlighted tab, and a tab click moves
 * the pager.
 */
package com.cydetec.sdk.chatui.component.contacts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.component.contacts.search.TotalSearchActivity;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.view.MyViewPager;
import com.cydetec.sdk.chatui.view.TitleTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录
 */
public class ContactsListActivity extends ChatUiBaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, TitleTabLayout.TitleTabCallBack {
    /**
     * Argument key under which each fragment receives its tab index; the index-to-flag mapping
     * comes from the loop in initData.
     */
    public static final String TAG_FLAG_FRAGMENT = "flag";
    public static final int FLAG_CONTRACTS = 0;
    public static final int FLAG_SUBSCRIPTION = 1;
    public static final int FLAG_CONV_GROUP = 2;

    private TitleTabLayout mTitileTab;
    private String[] mTitles;
    private ViewPager mViewPager;
    private ContactsViewPagerAdapter mViewPagerAdapter;
    private List<Fragment> mFragments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_contacts_list);

        // Without login info the screen finishes right after inflating, and the return stops any
        // view wiring or fragment creation.
        if (!ChatUiSdk.isLogin()) {
            Logg.w(TAG, "force finish ContactsListActivity because cannot find login info");
            ToastUtil.toast(this, R.string.chatui_toast_no_login);
            finish();
            return;
        }
        findView(R.id.base_title_action_back).setOnClickListener(this);
        findView(R.id.chatui_btn_contacts_search_contacts).setOnClickListener(this);

        mViewPager = (MyViewPager) findViewById(R.id.vp_contact);
        mTitileTab = (TitleTabLayout) findView(R.id.base_title_tabs);
        mTitileTab.setVisibility(View.VISIBLE);

        initData();
        initView();
    }

    @Override
    public void onClick(View v) {
        // A result of 1 from the analytics bridge counts as handled, so neither back nor search
        // runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }

        int id = v.getId();
        if (id == R.id.base_title_action_back) {
            finish();
        } else if (id == R.id.chatui_btn_contacts_search_contacts) {
            startActivity(new Intent(ContactsListActivity.this, TotalSearchActivity.class));
        }
    }

    /**
     * Must run before initView, which reads mTitles and mFragments; the tab at position i gets
     * flag i, so positions 0 to 2 line up with FLAG_CONTRACTS, FLAG_SUBSCRIPTION and
     * FLAG_CONV_GROUP.
     */
    private void initData() {
        mTitles = getResources().getStringArray(R.array.chatui_activity_contacts_list_tab);
        mFragments = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt(TAG_FLAG_FRAGMENT, i);
            ContactsListFragment fragment = new ContactsListFragment();
            fragment.setArguments(bundle);
            mFragments.add(i, fragment);
        }

    }

    private void initView() {
        mTitileTab.setTabTitles(mTitles);

        mTitileTab.setTitleTabCallBack(this);
        mViewPagerAdapter = new ContactsViewPagerAdapter(getSupportFragmentManager(), mTitles, mFragments);
        mViewPager.setAdapter(mViewPagerAdapter);
        // Keeps up to five pages on each side of the current one alive, so with a small tab count
        // no fragment is torn down while swiping.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.addOnPageChangeListener(this);
        // Highlights the first tab to match the pager's starting page.
        mTitileTab.switchToTab(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Moves the tab highlight when the user swipes between pages.
     */
    @Override
    public void onPageSelected(int position) {
        mTitileTab.switchToTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Tab clicks drive the pager; together with onPageSelected this keeps both views on the same
     * position.
     */
    @Override
    public void onTabClick(int position) {
        mViewPager.setCurrentItem(position);
    }
}
