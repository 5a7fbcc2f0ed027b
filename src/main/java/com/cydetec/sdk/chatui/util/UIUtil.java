/*
 * Static helpers that resolve views, resources, assets and display metrics from a Context. Most
 * methods check the context themselves and throw NullPointerException with the message "mContext
 * is null". getStringArray and getIntArray get the same behavior through getResources, while
 * getDrawable, getColor and getColorStateList pass the context straight to ContextCompat. Each
 * method first consults PatchProxy.proxy and returns the proxy's result when it reports
 * isSupported.
 */
package com.cydetec.sdk.chatui.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UIUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Throwing here makes even reflective instantiation fail, so the class can only be used
     * through its static methods.
     */
    private UIUtil() {
        throw new IllegalStateException("No instance!");
    }

    /**
     * Inflates with a null root, so the returned view has no parent and its root layout params are
     * not resolved against one; the caller must attach it.
     */
    public static View inflate(Context mContext, int viewId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mContext, Integer.valueOf(viewId)}, (Object) null, changeQuickRedirect, true, 12609, new Class[]{Context.class, Integer.TYPE}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        } else if (mContext != null) {
            return LayoutInflater.from(mContext).inflate(viewId, (ViewGroup) null);
        } else {
            throw new NullPointerException("mContext is null");
        }
    }

    /**
     * Every other resource lookup in this class that goes through Resources is funneled through
     * here, so this null check covers them as well.
     */
    public static Resources getResources(Context mContext) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mContext}, (Object) null, changeQuickRedirect, true, 12610, new Class[]{Context.class}, Resources.class);
        if (proxy.isSupported) {
            return (Resources) proxy.result;
        } else if (mContext != null) {
            return mContext.getResources();
        } else {
            throw new NullPointerException("mContext is null");
        }
    }

    /**
     * ToastUtil.toast(Context, int) calls this after its own null check, to turn a string resource
     * into the text it shows.
     */
    public static String getString(Context mContext, int resId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mContext, Integer.valueOf(resId)}, (Object) null, changeQuickRedirect, true, 12611, new Class[]{Context.class, Integer.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        } else if (mContext != null) {
            return getResources(mContext).getString(resId);
        } else {
            throw new NullPointerException("mContext is null");
        }
    }

    public static String[] getStringArray(Context mContext, int resId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mContext, Integer.valueOf(resId)}, (Object) null, changeQuickRedirect, true, 12612, new Class[]{Context.class, Integer.TYPE}, String[].class);
        if (proxy.isSupported) {
            return (String[]) proxy.result;
        }
        // A null context reaches getResources, which throws the same NullPointerException as the
        // methods that check explicitly.
        return getResources(mContext).getStringArray(resId);
    }

    public static int[] getIntArray(Context mContext, int resId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mContext, Integer.valueOf(resId)}, (Object) null, changeQuickRedirect, true, 12613, new Class[]{Context.class, Integer.TYPE}, int[].class);
        if (proxy.isSupported) {
            return (int[]) proxy.result;
        }
        return getResources(mContext).getIntArray(resId);
    }

    public static int getDimens(Context mContext, int resId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mContext, Integer.valueOf(resId)}, (Object) null, changeQuickRedirect, true, 12614, new Class[]{Context.class, Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        } else if (mContext != null) {
            // getDimensionPixelSize converts the dimension to whole pixels by rounding; for
            // example, 10dp at a density of 1.5 gives 15.
            return getResources(mContext).getDimensionPixelSize(resId);
        } else {
            throw new NullPointerException("mContext is null");
        }
    }

    public static Drawable getDrawable(Context mContext, int resId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mContext, Integer.valueOf(resId)}, (Object) null, changeQuickRedirect, true, 12615, new Class[]{Context.class, Integer.TYPE}, Drawable.class);
        if (proxy.isSupported) {
            return (Drawable) proxy.result;
        }
        // There is no null check here; a null context is passed straight to ContextCompat.
        return ContextCompat.getDrawable(mContext, resId);
    }

    public static int getColor(Context mContext, int resId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mContext, Integer.valueOf(resId)}, (Object) null, changeQuickRedirect, true, 12616, new Class[]{Context.class, Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // The returned int is a resolved ARGB color value, not the resource id that was passed in.
        return ContextCompat.getColor(mContext, resId);
    }

    public static ColorStateList getColorStateList(Context mContext, int resId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mContext, Integer.valueOf(resId)}, (Object) null, changeQuickRedirect, true, 12617, new Class[]{Context.class, Integer.TYPE}, ColorStateList.class);
        if (proxy.isSupported) {
            return (ColorStateList) proxy.result;
        }
        // Returns the state list for a color resource, so a caller can color views that change
        // with pressed or enabled state.
        return ContextCompat.getColorStateList(mContext, resId);
    }

    public static AssetFileDescriptor openRawResourceFd(Context mContext, int resId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mContext, Integer.valueOf(resId)}, (Object) null, changeQuickRedirect, true, 12618, new Class[]{Context.class, Integer.TYPE}, AssetFileDescriptor.class);
        if (proxy.isSupported) {
            return (AssetFileDescriptor) proxy.result;
        } else if (mContext != null) {
            // Returns a descriptor into the package for a raw resource; the caller holds it and
            // closes it when done.
            return getResources(mContext).openRawResourceFd(resId);
        } else {
            throw new NullPointerException("mContext is null");
        }
    }

    public static AssetManager getAssets(Context mContext) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mContext}, (Object) null, changeQuickRedirect, true, 12619, new Class[]{Context.class}, AssetManager.class);
        if (proxy.isSupported) {
            return (AssetManager) proxy.result;
        } else if (mContext != null) {
            // The AssetManager comes from the context's Resources, so it reads the assets packaged
            // with the app.
            return getResources(mContext).getAssets();
        } else {
            throw new NullPointerException("mContext is null");
        }
    }

    public static DisplayMetrics getDisplayMetrics(Context mContext) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mContext}, (Object) null, changeQuickRedirect, true, 12620, new Class[]{Context.class}, DisplayMetrics.class);
        if (proxy.isSupported) {
            return (DisplayMetrics) proxy.result;
        } else if (mContext != null) {
            // The metrics come from this context's own Resources, so they reflect that context's
            // configuration.
            return getResources(mContext).getDisplayMetrics();
        } else {
            throw new NullPointerException("mContext is null");
        }
    }
}
