/*
 * Contacts screen: a title tab bar sits over a view pager, with one ContactsListFragment for each
 * title in a string array resource. Tabs and pager are kept in step both ways: a page swipe
 * switches the tab, and a tab click moves the pager. A user who is not logged in gets a toast, and
 * the activity finishes before any of this is wired. The back button finishes the activity, and
 * the search button opens TotalSearchActivity.
 */
package com.cydetec.sdk.chatui.contacts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cydetec.common.log.Logg;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.contacts.search.TotalSearchActivity;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.view.MyViewPager;
import com.cydetec.sdk.chatui.view.TitleTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录activity
 */

@Route("lianjiaim://im/chatui/contactList")
public class ContactsListActivity extends ChatUiBaseActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener, TitleTabLayout.TitleTabCallBack {

    /**
     * Bundle key under which each fragment receives its tab index; the FLAG values below equal
     * those indexes, so for example the second tab gets 1, FLAG_SUBSCRIPTION.
     */
    public static final String TAG_FLAG_FRAGMENT = "flag";
    public static final int FLAG_CONTRACTS = 0;
    public static final int FLAG_SUBSCRIPTION = 1;
    public static final int FLAG_CONV_GROUP = 2;

    private String[] mTitles;
    private List<Fragment> mFragments;
    private TitleTabLayout mTitileTab;
    private ViewPager mViewPager;
    private ContactsViewPagerAdapter mViewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_contacts_list);
        // Checked after setContentView; the return keeps the rest of onCreate from running on a
        // finishing activity.
        if (!ChatUiSdk.isLogin()) {
            Logg.w(TAG, "force finish ContactsListActivity because cannot find login info");
            ToastUtil.toast(this, R.string.chatui_toast_no_login);
            finish();
            return;
        }
        findView(R.id.base_title_action_back).setOnClickListener(this);
        findView(R.id.chatui_btn_contacts_search_contacts).setOnClickListener(this);
        mViewPager = (MyViewPager) findViewById(R.id.vp_contact);
        mTitileTab = findView(R.id.base_title_tabs);
        mTitileTab.setVisibility(View.VISIBLE);
        // initData must run first, because initView reads mTitles and mFragments.
        initData();
        initView();
    }

    @Override
    public void onClick(View v) {
        // When the analytics hook returns 1, the click goes no further.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.base_title_action_back) {
            finish();
        } else if (id == R.id.chatui_btn_contacts_search_contacts) {
            startActivity(new Intent(ContactsListActivity.this,
                    TotalSearchActivity.class));
        }

    }

    private void initData() {
        mTitles = getResources().getStringArray(R.array.chatui_activity_contacts_list_tab);
        mFragments = new ArrayList<>();
        // The tab count is the length of the title array; each index i gets a fresh fragment whose
        // arguments carry i.
        for (int i = 0; i < mTitles.length; i++) {
            Bundle args = new Bundle();
            args.putInt(TAG_FLAG_FRAGMENT, i);
            ContactsListFragment fragment = new ContactsListFragment();
            fragment.setArguments(args);
            mFragments.add(i, fragment);
        }
    }

    private void initView() {
        mTitileTab.setTabTitles(mTitles);
        mTitileTab.setTitleTabCallBack(this);
        mViewPagerAdapter = new ContactsViewPagerAdapter(getSupportFragmentManager(), mTitles,
                mFragments);
        mViewPager.setAdapter(mViewPagerAdapter);
        // Keeps up to five pages on each side of the current one alive, so switching tabs does not
        // recreate their fragments.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.addOnPageChangeListener(this);
        mTitileTab.switchToTab(0);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        mTitileTab.switchToTab(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onTabClick(int position) {
        mViewPager.setCurrentItem(position);
    }
}
