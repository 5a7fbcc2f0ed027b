/*
 * Serves a fixed list of prebuilt contacts tab fragments to a ViewPager, with each page's title at
 * the same index as its fragment. The page count comes from the fragment list, so mTitles needs at
 * least that many entries.
 */
package com.cydetec.sdk.chatui.contacts.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class ContactsViewPagerAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "ContactsViewPagerAdapter";
    private String[] mTitles;
    private List<Fragment> mFragments;

    public ContactsViewPagerAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm);
        this.mTitles = titles;
        mFragments = fragments;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
