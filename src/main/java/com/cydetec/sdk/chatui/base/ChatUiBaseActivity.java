/*
 * Base activity for the chat UI screens, handling theme, status bar tint, font scale, saved state,
 * subscriptions and back presses. In onCreate it applies the theme from the page config dependency
 * before the super call, then tints the status bar unless isFullScreen is true. Each onStart
 * re-applies the font scale stored in MsgOptionsConfigSP. Saved state is stripped of fragment
 * state. Rx subscriptions added to mCompositeSubscription are released in onDestroy, and back
 * presses go first to BackHandlerHelper.
 */
package com.cydetec.sdk.chatui.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.cydetec.sdk.chatui.component.option.MsgOptionsConfigSP;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.BackHandlerHelper;
import com.cydetec.sdk.chatui.util.SystemBarTintManager;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * IM Activity基类
 *   Activity的创建、销毁，生命周期
 *   设置统一的样式Theme
 *
 */
 public abstract class ChatUiBaseActivity extends FragmentActivity {
     /**
      * PatchProxy checks this redirect at the start of each method. When it reports isSupported,
      * the patched result is returned and the method's own body is skipped. Each method passes its
      * own id and argument types.
      */
     public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These are the Bundle keys under which the framework and the support library store fragment
     * state. onSaveInstanceState deletes both.
     */
    private static final String FRAGMENTS_TAG = "android:fragments"; //Fragment Identifier in bundle
    private static final String SUPPORT_FRAGMENTS_TAG = "android:support:fragments"; //SupportFragment Identifier in bundle
    /**
     * This holds the simple name of the runtime subclass, not of this base class, so log tags
     * differ per screen.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Subclasses add subscriptions here so that onDestroy can unsubscribe them all in one call.
     */
    protected final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();

    /**
     * This stays null for full-screen subclasses, because onCreate only creates it when
     * isFullScreen is false.
     */
    private SystemBarTintManager mSystemBarTintManager;

    /**
     * 对findViewById进行封装
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // The cast to T is unchecked, so a wrong view type fails with ClassCastException at the
        // caller's assignment, not here.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 7641, new Class[]{Integer.TYPE}, View.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        return (T) findViewById(id);
    }

    @Override
     public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7642, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The theme must be set before super.onCreate so it applies to views built later. A value
        // of 0 means no override, and the manifest theme stays.
        if (initThemeResId() != 0) {
             setTheme(initThemeResId());
        }

        super.onCreate(savedInstanceState);
        // A light theme also switches to dark status bar content. The tint colour is a resource id
        // from the page config, resolved here to a colour.
        if (!isFullScreen()) {
            mSystemBarTintManager = new SystemBarTintManager(this);
            mSystemBarTintManager.setStatusBarTintEnabled(true);
            if (isLightTheme()) {
                mSystemBarTintManager.setupLightThemeStatusBar(this);
            }
            mSystemBarTintManager.setStatusBarTintColor(getResources().getColor(getStatusBarColor()));
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7643, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        Resources resources = getResources();
        // The stored scale is compared with the live configuration and written only when they
        // differ. For example, a system scale of 1.0 with a stored 1.15 becomes 1.15 before the
        // screen is shown.
        if (resources != null && resources.getConfiguration().fontScale != MsgOptionsConfigSP.getInstance().getFontScale()) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = MsgOptionsConfigSP.getInstance().getFontScale();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    public int initThemeResId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7644, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return ChatUiSdk.getChatUiPageConfigDependency().getActivityThemeResId(getClass());
    }

    /**
     * @return true for light theme (you need dark status bar appearance)
     */
    public boolean isLightTheme() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7645, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return ChatUiSdk.getChatUiPageConfigDependency().isLightTheme(getClass());
    }

    public int getStatusBarColor() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7646, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return ChatUiSdk.getChatUiPageConfigDependency().getStatusBarColor(getClass());
    }

    /**
     * 防止系统杀掉activity时保存了Fragment的状态
     *
     * @param outState outState
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 7647, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The super call writes fragment state first, and both keys are removed afterwards. An
        // activity recreated by the system then starts without restoring its old fragments.
        super.onSaveInstanceState(outState);
        outState.remove(FRAGMENTS_TAG);
        outState.remove(SUPPORT_FRAGMENTS_TAG);
    }

    public void setSystemBarColor(int statusBarColor) {
        if (PatchProxy.proxy(new Object[]{new Integer(statusBarColor)}, this, changeQuickRedirect, false, 7648, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Full-screen subclasses ignore this call. Otherwise the tint manager is created here if
        // onCreate has not yet made it.
        if (!isFullScreen()) {
            if (mSystemBarTintManager == null) {
                mSystemBarTintManager = new SystemBarTintManager(this);
            }
            mSystemBarTintManager.setStatusBarTintColor(statusBarColor);
        }
    }


    /**
     * Subclasses override this to return true when they draw under the status bar, which skips all
     * tinting.
     */
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7649, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unsubscribing happens before super.onDestroy, so no Rx callback can reach this activity
        // once it is destroyed.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7650, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The default back behaviour runs only when no handler reported that it consumed the
        // press.
        if (!BackHandlerHelper.handleBackPress(this)) {
            super.onBackPressed();
        }
    }
}
