/*
 * Swaps fragments inside one host fragment's child FragmentManager, so the target container must
 * be in that fragment's layout. Each replace builds a new transaction, adds it to the back stack
 * if asked, and commits it while allowing state loss.
 */
package com.ke.libcore.support.browser.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * @desc ：Fragment的导航器
 */

public class FragmentNavigator extends BaseFragmentNavigator {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 通过该 {@link Fragment} 的子FragmentManager切换Fragment
     */
    private Fragment fragment;

    public FragmentNavigator(Fragment fragment) {
        // getActivity is null unless the host fragment is attached, in which case the base class
        // holds a null context.
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    private FragmentTransaction createTransaction() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2765, new Class[0],
                FragmentTransaction.class);
        if (result.isSupported) {
            return (FragmentTransaction) result.result;
        }
        if (fragment.getChildFragmentManager() != null) {
            return fragment.getChildFragmentManager().beginTransaction();
        }
        return null;
    }

    /**
     * 切换到对应的Fragment
     *
     * @param frameLayoutResId 拟定的容器R.id
     * @param destFragment     目标Fragment
     * @param addToStack       是否保存到栈
     */
    @Override
    public void replaceFragment(int frameLayoutResId, Fragment destFragment, boolean addToStack) {
        // The boolean is passed to the patch hook boxed as a Byte of 1 or 0.
        if (PatchProxy.proxy(new Object[]{new Integer(frameLayoutResId), destFragment, new Byte(addToStack ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 2770, new Class[]{int.class, Fragment.class, boolean.class}, void.class).isSupported) {
            return;
        }
        FragmentTransaction transaction = createTransaction();
        transaction.replace(frameLayoutResId, destFragment);
        if (addToStack) {
            // With the back stack entry, a back press undoes the replace and brings back the
            // previous fragment in that container.
            transaction.addToBackStack(null);
        }
        //允许在Activity.onSaveInstanceState之后提交
        transaction.commitAllowingStateLoss();
    }

}
