/*
 * Passes IM callbacks to the subclass's onResponseImpl and onErrorImpl only while a host Activity
 * is still there and not finishing. The Activity is found through an IGetActivityCallback. That is
 * either an ActivityImpl holding the Activity weakly, or a CallbackImpl holding another provider
 * weakly. Every delivery calls isActivityFinished, which asks that provider at call time, so a
 * result that arrives after the screen has closed is dropped silently and never run.
 */
package com.cydetec.sdk.chatui.conv.chat;

import android.app.Activity;

import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

public abstract class LifecycleCallbackListener<T> implements CallBackListener<T> {
    /**
     * Redirect hook passed to each PatchProxy.proxy call below; when the result reports
     * isSupported, the method body is skipped and, for non-void methods, the result supplies the
     * return value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final IGetActivityCallback mActivityCallback;

    public LifecycleCallbackListener(IGetActivityCallback callback) {
        // Only a weak reference to the provider is kept, so the caller must hold the provider
        // strongly elsewhere; once it is collected, getActivity yields null and every later
        // callback is dropped.
        this.mActivityCallback = new CallbackImpl(callback);
    }

    public LifecycleCallbackListener(Activity activity) {
        this.mActivityCallback = new ActivityImpl(activity);
    }

    public abstract void onResponseImpl(T t);

    public final void onResponse(T t) {
        if (!PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 9487, new Class[]{Object.class}, Void.TYPE).isSupported && !isActivityFinished()) {
            onResponseImpl(t);
        }
    }

    public abstract void onErrorImpl(IMException iMException);

    public final void onError(IMException iMException) {
        if (!PatchProxy.proxy(new Object[]{iMException}, this, changeQuickRedirect, false, 9488, new Class[]{IMException.class}, Void.TYPE).isSupported && !isActivityFinished()) {
            onErrorImpl(iMException);
        }
    }

    /**
     * A missing Activity counts the same as a finishing one: null (collected or never set) returns
     * true, so neither Impl method runs.
     */
    private boolean isActivityFinished() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9489, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Activity activity = this.mActivityCallback.getActivity();
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        return false;
    }

    private static class ActivityImpl implements IGetActivityCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final WeakReference<Activity> mActivityRef;

        private ActivityImpl(Activity activity) {
            // Weak, so a pending request does not keep a closed Activity reachable.
            this.mActivityRef = new WeakReference<>(activity);
        }

        public Activity getActivity() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9490, new Class[0], Activity.class);
            if (proxy.isSupported) {
                return (Activity) proxy.result;
            }
            return this.mActivityRef.get();
        }
    }

    private static class CallbackImpl implements IGetActivityCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final WeakReference<IGetActivityCallback> mCallbackRef;

        private CallbackImpl(IGetActivityCallback iGetActivityCallback) {
            this.mCallbackRef = new WeakReference<>(iGetActivityCallback);
        }

        public Activity getActivity() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9491, new Class[0], Activity.class);
            if (proxy.isSupported) {
                return (Activity) proxy.result;
            }
            IGetActivityCallback iGetActivityCallback = this.mCallbackRef.get();
            if (iGetActivityCallback != null) {
                return iGetActivityCallback.getActivity();
            }
            return null;
        }
    }

    public interface IGetActivityCallback {
        Activity getActivity();
    }
}
