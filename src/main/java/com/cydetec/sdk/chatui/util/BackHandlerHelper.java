/*
 * Routes a back press down to fragments. The activity and fragment overloads each hand their
 * FragmentManager to the manager overload, which asks its fragments from last to first and stops
 * at the first that handles the press. A fragment counts as handling it only when it is non-null,
 * visible, has a true user-visible hint, implements FragmentBackHandler and its onBackPressed
 * returns true. Each method first offers the call to PatchProxy and returns the proxy's result
 * when it is supported.
 */
package com.cydetec.sdk.chatui.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class BackHandlerHelper {
    /**
     * Shared by every method here as the redirect passed to PatchProxy.proxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean handleBackPress(FragmentManager fragmentManager) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{fragmentManager}, null, changeQuickRedirect, true, 12148, new Class[]{FragmentManager.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        List<Fragment> fragments = fragmentManager.getFragments();
        // With no fragment list, nothing can consume the press, so the caller gets false.
        if (fragments == null) {
            return false;
        }
        // Walking from the end gives the most recently added fragment first chance: for fragments
        // [A, B, C], C is asked, then B, then A.
        for (int size = fragments.size() - 1; size >= 0; size--) {
            if (isFragmentBackHandled(fragments.get(size))) {
                return true;
            }
        }
        return false;
    }

    public static boolean handleBackPress(Fragment fragment) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{fragment}, null, changeQuickRedirect, true, 12149, new Class[]{Fragment.class}, Boolean.TYPE);
        // Only the fragment's children are searched, never the fragment itself.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : handleBackPress(fragment.getChildFragmentManager());
    }

    public static boolean handleBackPress(FragmentActivity fragmentActivity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{fragmentActivity}, null, changeQuickRedirect, true, 12150, new Class[]{FragmentActivity.class}, Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : handleBackPress(fragmentActivity.getSupportFragmentManager());
    }

    public static boolean isFragmentBackHandled(Fragment fragment) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{fragment}, null, changeQuickRedirect, true, 12151, new Class[]{Fragment.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The checks short-circuit, so onBackPressed runs only on a visible, user-visible handler,
        // and a hidden fragment never sees the press.
        return fragment != null && fragment.isVisible() && fragment.getUserVisibleHint() && (fragment instanceof FragmentBackHandler) && ((FragmentBackHandler) fragment).onBackPressed();
    }

    public interface FragmentBackHandler {
        boolean onBackPressed();
    }
}
