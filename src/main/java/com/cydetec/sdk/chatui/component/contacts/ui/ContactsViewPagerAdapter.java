/*
 * Serves a fixed list of fragments, with titles from a parallel array, to a
 * FragmentStatePagerAdapter host. getCount and getItem read the fragment list and getPageTitle
 * reads the title array at the same position, so the two must line up. getItem and getCount first
 * ask PatchProxy whether an installed redirect handles the call, and return its result if it does.
 */
package com.cydetec.sdk.chatui.component.contacts.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class ContactsViewPagerAdapter extends FragmentStatePagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ContactsViewPagerAdapter";
    /**
     * Indexed by page position without a bounds check, so it needs at least as many entries as
     * mFragments or getPageTitle throws ArrayIndexOutOfBoundsException.
     */
    private String[] mTitles;
    private List<Fragment> mFragments;

    public ContactsViewPagerAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm);
        this.mTitles = titles;
        this.mFragments = fragments;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8627, new Class[]{Integer.TYPE}, Fragment.class);
        if (result.isSupported) {
            return (Fragment) result.result;
        }
        // Without a redirect, position must be below mFragments.size().
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8628, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return mFragments.size();
    }
}
