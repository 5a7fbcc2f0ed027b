/*
 * Keeps session data across app runs: the login result, user details, index config, base URL list,
 * IM token and two flags. Each item sits under its own fixed key and goes through the putObject,
 * getObject, putBoolean, getBoolean and remove helpers inherited from DesignerPrefs. Each getter
 * reads the key its saver writes, so the two must keep the same string. Renaming a key strands
 * values saved by earlier runs. Every method first lets a Robust hot patch answer instead.
 */
package com.ke.libcore.base.support.session;

import android.content.SharedPreferences;

import com.ke.libcore.EngineApplication;
import com.ke.libcore.base.support.net.bean.login.IndexConfigBean;
import com.ke.libcore.base.support.net.bean.login.LoginBean;
import com.ke.libcore.base.support.net.bean.login.UserDetailBean;
import com.ke.libcore.core.store.designer.DesignerPrefs;
import com.ke.libcore.support.net.bean.im.ImTokenBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class SessionStore extends DesignerPrefs {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Opens the preferences file "jgdesigner" in mode 0 (MODE_PRIVATE) when the class loads, so
     * EngineApplication must already have an instance at that point.
     */
    private static SharedPreferences mSp = EngineApplication.getInstance().getSharedPreferences("jgdesigner", 0);

    public static void saveLoginBean(LoginBean loginBean) {
        if (PatchProxy.proxy(new Object[]{loginBean}, null, changeQuickRedirect, true, 1028, new Class[]{LoginBean.class}, Void.TYPE).isSupported) {
            return;
        }
        putObject("login_bean", loginBean);
    }

    public static LoginBean getLoginBean() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1029, new Class[0], LoginBean.class);
        // Reads back, typed as LoginBean, whatever saveLoginBean stored under the same key.
        return proxy.isSupported ? (LoginBean) proxy.result : getObject("login_bean", LoginBean.class);
    }

    public static void clearLoginBean() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1030, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removes only the login entry. User details, the IM token and both flags stay until they
        // are cleared or overwritten on their own.
        remove("login_bean");
    }

    public static void saveUserDetailBean(UserDetailBean userDetailBean) {
        if (PatchProxy.proxy(new Object[]{userDetailBean}, null, changeQuickRedirect, true, 1031, new Class[]{UserDetailBean.class}, Void.TYPE).isSupported) {
            return;
        }
        putObject("user_detail_bean", userDetailBean);
    }

    public static UserDetailBean getUserDetailBean() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1032, new Class[0], UserDetailBean.class);
        return proxy.isSupported ? (UserDetailBean) proxy.result : getObject("user_detail_bean", UserDetailBean.class);
    }

    public static void clearUserDetailBean() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1033, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        remove("user_detail_bean");
    }

    public static void saveIndexConfig(IndexConfigBean indexConfigBean) {
        if (PatchProxy.proxy(new Object[]{indexConfigBean}, null, changeQuickRedirect, true, 1034, new Class[]{IndexConfigBean.class}, Void.TYPE).isSupported) {
            return;
        }
        putObject("index_config", indexConfigBean);
    }

    public static IndexConfigBean getIndexConfig() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1035, new Class[0], IndexConfigBean.class);
        return proxy.isSupported ? (IndexConfigBean) proxy.result : getObject("index_config", IndexConfigBean.class);
    }

    public static void setImOnline(boolean online) {
        // Robust gets the boolean boxed as byte 1 or 0, while the declared parameter type stays
        // boolean.
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(online ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1037, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        putBoolean("is_im_online", Boolean.valueOf(online));
    }

    public static boolean isImOnline() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1038, new Class[0], Boolean.TYPE);
        // Returns true when the flag has never been saved, so a fresh install counts as IM online.
        // RtcHelper uses this flag to choose its keys and mode values.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : getBoolean("is_im_online", true);
    }

    public static void saveBaseUrlList(List<String> list) {
        if (PatchProxy.proxy(new Object[]{list}, null, changeQuickRedirect, true, 1039, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        putObject("base_url_list", list);
    }

    public static List<String> getBaseUrlList() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1040, new Class[0], List.class);
        // List.class carries no element type, so the String elements are assumed by an unchecked
        // conversion, not checked when read.
        return proxy.isSupported ? (List) proxy.result : getObject("base_url_list", List.class);
    }

    public static void saveImTokenBean(ImTokenBean imTokenBean) {
        if (PatchProxy.proxy(new Object[]{imTokenBean}, null, changeQuickRedirect, true, 1041, new Class[]{ImTokenBean.class}, Void.TYPE).isSupported) {
            return;
        }
        putObject("key_im_token_bean", imTokenBean);
    }

    public static ImTokenBean getImTokenBean() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1042, new Class[0], ImTokenBean.class);
        return proxy.isSupported ? (ImTokenBean) proxy.result : getObject("key_im_token_bean", ImTokenBean.class);
    }

    public static void clearImTokenBean() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1043, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removes the IM token entry only. The login and user-detail entries are cleared by their
        // own methods.
        remove("key_im_token_bean");
    }

    public static void setInitApp(boolean initApp) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(initApp ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1044, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        putBoolean("is_init_app", Boolean.valueOf(initApp));
    }

    public static boolean isInitApp() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1045, new Class[0], Boolean.TYPE);
        // Also returns true when nothing has been saved, so only an explicit setInitApp(false)
        // makes it false.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : getBoolean("is_init_app", true);
    }
}
