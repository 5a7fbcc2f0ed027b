/*
 * Declares what a handle for one routed request can do: return a fragment, navigate from a Context
 * or from either kind of fragment, or call a routed method, all working on the RouteRequest passed
 * to the constructor. EmptyRequestHandle is the do-nothing variant. Each of its operations logs a
 * release-level warning with the request URI and returns null or false, so callers get a failure
 * result instead of an exception. Its methods first let PatchProxy run an installed patch and
 * return that result instead.
 */
package com.cydetec.router2;

import android.app.Fragment;
import android.content.Context;

import com.cydetec.router2.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public abstract class AbsRequestHandle implements RequestHandle {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected RouteRequest mRequest;
    protected AbsRequestHandle mNext;

    public AbsRequestHandle(RouteRequest request) {
        mRequest = request;
    }

    public abstract Object getFragment(Context context);

    public abstract boolean navigate(Context context);

    /**
     * Two navigate overloads exist because the AndroidX fragment and the framework's
     * android.app.Fragment are unrelated types; callers pick one by the fragment class they hold.
     */
    public abstract boolean navigate(androidx.fragment.app.Fragment fragment);

    public abstract boolean navigate(Fragment fragment);

    public abstract Object call();

    public static class EmptyRequestHandle extends AbsRequestHandle {

        private static String TAG = "EmptyRequestHandle";
        public static ChangeQuickRedirect changeQuickRedirect;

        public EmptyRequestHandle(RouteRequest request) {
            super(request);
        }

        @Override
        public Object getFragment(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 7037,
                    new Class[]{Context.class}, Object.class);
            if (result.isSupported) {
                return result.result;
            }
            // A missing request is logged as the text "null", so building the warning does not
            // dereference it.
            LogUtil.release_w(null, TAG, "getFragment>> failed. uri:", mRequest != null ? mRequest.mUri : "null");
            return null;
        }

        @Override
        public boolean navigate(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 7038,
                    new Class[]{Context.class}, boolean.class);
            if (result.isSupported) {
                // The patch result arrives as an Object and is cast to Boolean, then unboxed for
                // the primitive return.
                return (Boolean) result.result;
            }
            LogUtil.release_w(null, TAG, "navigate(context)>> failed. uri:", mRequest != null ? mRequest.mUri : "null");
            return false;
        }

        @Override
        public boolean navigate(androidx.fragment.app.Fragment fragment) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 7039,
                    new Class[]{androidx.fragment.app.Fragment.class}, boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            LogUtil.release_w(null, TAG, "navigate(fragment)>> failed. uri:", mRequest != null ? mRequest.mUri : "null");
            return false;
        }

        @Override
        public boolean navigate(Fragment fragment) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 7040,
                    new Class[]{Fragment.class}, boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            LogUtil.release_w(null, TAG, "navigate(app.fragment)>> failed. uri:", mRequest != null ? mRequest.mUri : "null");
            return false;
        }

        @Override
        public Object call() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7041,
                    new Class[0], Object.class);
            if (result.isSupported) {
                return result.result;
            }
            // Returning null here means no routed method was invoked; callers cannot tell this
            // apart from a method that itself returned null.
            LogUtil.release_w(null, TAG, "method call>> failed. uri:", mRequest != null ? mRequest.mUri : "null");
            return null;
        }
    }
}
