/*
 * Keeps the four tab fragments in an array indexed like TAGS, with the tab views in a parallel
 * array. selectTab is the one place that changes which tab is shown. It keeps mCurrentIndex, the
 * fragments and the selected tab view in step. The current index is saved across recreation.
 * onCreate first looks up restored fragments by tag, so selectTab shows them rather than adding
 * duplicates.
 */
package com.cydetec.designer.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ke.libcore.base.support.base.BaseActivity;
import com.cydetec.designer.R;
import com.cydetec.designer.activity.main.customer.CustomerFragment;
import com.cydetec.designer.activity.main.home.HomeFragment;
import com.cydetec.designer.activity.main.im.IMFragment;
import com.cydetec.designer.activity.main.mine.MineFragment;
import com.cydetec.designer.activity.outlinkscheme.OutLinkOpenLinkManager;

/**
 * Main screen (route decorate/home/tab): hosts the four tabs Home, Customer, IM and Mine. Each tab
 * fragment is added once, tagged with its class name (the fragments' TAG), and switched by
 * show/hide, so the fragments get onHiddenChanged instead of being recreated.
 */
public class MainActivity extends BaseActivity {

    /**
     * Bundle key that carries the shown tab index across recreation.
     */
    private static final String KEY_CURRENT_TAB = "current_tab";

    /**
     * The order defines tab indices 0 to 3 and must match both the tab views in onCreate and the
     * cases in createFragment.
     */
    private static final String[] TAGS = {HomeFragment.TAG, CustomerFragment.TAG, IMFragment.TAG, MineFragment.TAG};

    private final Fragment[] mFragments = new Fragment[TAGS.length];
    private final TextView[] mTabViews = new TextView[TAGS.length];
    /**
     * The value -1 means no tab is shown yet, so the first selectTab call is never skipped as a
     * repeat.
     */
    private int mCurrentIndex = -1;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        mTabViews[0] = findViewById(R.id.main_tab_home);
        mTabViews[1] = findViewById(R.id.main_tab_customer);
        mTabViews[2] = findViewById(R.id.main_tab_im);
        mTabViews[3] = findViewById(R.id.main_tab_mine);
        for (int i = 0; i < mTabViews.length; i++) {
            final int index = i;
            // Clicking the tab already shown does nothing, because selectTab returns early for the
            // current index.
            mTabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        // Fragments restored by the system keep their tags; reuse them instead of adding copies.
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < TAGS.length; i++) {
            mFragments[i] = fm.findFragmentByTag(TAGS[i]);
        }
        // A fresh start opens Home (0); after recreation the saved index reopens the same tab.
        int index = savedInstanceState != null ? savedInstanceState.getInt(KEY_CURRENT_TAB, 0) : 0;
        selectTab(index);
        // A link that came from outside (OutLinkDispatchActivity) while the app was not running is
        // opened once the main screen is up.
        if (OutLinkOpenLinkManager.getInstance().needOpenOutLink()) {
            OutLinkOpenLinkManager.getInstance().openOutLinkUrl(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving before any tab is shown stores 0 instead of -1.
        outState.putInt(KEY_CURRENT_TAB, mCurrentIndex < 0 ? 0 : mCurrentIndex);
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case 1:
                return new CustomerFragment();
            case 2:
                return new IMFragment();
            case 3:
                return new MineFragment();
            // Index 0 and any other unlisted index give HomeFragment; selectTab only ever passes 0
            // to 3.
            default:
                return new HomeFragment();
        }
    }

    /**
     * Shows the tab at index and hides the others; the fragment is created and added on first
     * selection.
     */
    public void selectTab(int index) {
        // Out-of-range indices are ignored rather than thrown.
        if (index < 0 || index >= TAGS.length || index == mCurrentIndex) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            // Only visible fragments are hidden; this also hides restored fragments the system
            // left showing.
            if (i != index && mFragments[i] != null && !mFragments[i].isHidden()) {
                ft.hide(mFragments[i]);
            }
        }
        if (mFragments[index] == null) {
            mFragments[index] = createFragment(index);
            // Added with its TAG so a later recreation can find it through findFragmentByTag.
            ft.add(R.id.main_container, mFragments[index], TAGS[index]);
        } else {
            ft.show(mFragments[index]);
        }
        // Set before the commit: a newly added fragment may resume inside it and ask for the
        // current fragment.
        mCurrentIndex = index;
        // Runs at once and allows state loss, so a click after onSaveInstanceState still switches
        // tabs instead of throwing; such a change may then be missing after a restore.
        ft.commitNowAllowingStateLoss();
        for (int i = 0; i < mTabViews.length; i++) {
            // Exactly one tab view, the one at index, is marked selected.
            mTabViews[i].setSelected(i == index);
        }
    }

    /**
     * The tab fragment now shown, or null before the first tab is selected.
     */
    public Fragment getCurrentFragment() {
        if (mCurrentIndex < 0) {
            return null;
        }
        return mFragments[mCurrentIndex];
    }
}
