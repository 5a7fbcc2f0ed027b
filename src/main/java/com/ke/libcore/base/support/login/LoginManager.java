/*
 * Holds login state and issues the login-related requests, as a lazily created singleton. Session
 * data lives in SessionStore: getUcid, getToken and isLogin read the stored LoginBean, and the
 * request callbacks write the login, user detail and IM token beans back when a response succeeds
 * with data. Each request creates an ApiService through ServiceFactory and enqueues the call. Its
 * callback updates SessionStore, notifies registered LoginListeners of login and user detail
 * results only when the stored bean really changed, and then calls the caller's callback. Logout
 * clears all three stored beans, shuts down the IM SDK and unsubscribes push.
 */
package com.ke.libcore.base.support.login;

import android.os.Build;
import android.text.TextUtils;

import com.ke.libcore.EngineApplication;
import com.ke.libcore.base.MyApplication;
import com.ke.libcore.base.support.im.ImSdkInitializer;
import com.ke.libcore.base.support.net.bean.login.LoginBean;
import com.ke.libcore.base.support.net.bean.login.SmsCodeBean;
import com.ke.libcore.base.support.net.bean.login.UserDetailBean;
import com.ke.libcore.base.support.net.service.ApiService;
import com.ke.libcore.base.support.push.PushHelper;
import com.ke.libcore.base.support.session.SessionStore;
import com.ke.libcore.core.appconfig.AppConfig;
import com.ke.libcore.core.util.DeviceUtils;
import com.ke.libcore.core.util.JsonUtils;
import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.core.util.Md5Utils;
import com.ke.libcore.core.util.ToastUtils;
import com.ke.libcore.support.net.call.LinkCall;
import com.ke.libcore.support.net.callback.BaseResultCallback;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.net.bean.im.ImTokenBean;
import com.ke.libcore.support.net.service.ServiceFactory;
import com.ke.libcore.support.route.SchemeRouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class LoginManager {

    /**
     * Static handle passed to each PatchProxy.proxy call in this class; nothing in this class
     * assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed instance.
     */
    private volatile static LoginManager sInstance;
    /**
     * Notified from the response callbacks by plain iteration, so a listener must not add or
     * remove listeners while being notified, or the ArrayList iterator throws
     * ConcurrentModificationException.
     */
    private List<LoginListener> listeners = new ArrayList<>();

    private LoginManager() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static LoginManager getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 980, new Class[0], LoginManager.class);
        if (proxyResult.isSupported) {
            return (LoginManager) proxyResult.result;
        }
        if (sInstance == null) {
            synchronized (LoginManager.class) {
                if (sInstance == null) {
                    sInstance = new LoginManager();
                }
            }
        }
        return sInstance;
    }

    public void addListener(LoginListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 981, new Class[]{LoginListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // contains compares with equals, so registering the same listener twice still yields one
        // notification per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LoginListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 982, new Class[]{LoginListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (listener != null) {
            // Removing a listener that was never added leaves the list unchanged.
            listeners.remove(listener);
        }
    }

    /**
     * 是否已登录
     */
    public boolean isLogin() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 983, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // True exactly when the stored login bean has a non-empty token, since getToken falls back
        // to "".
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * 获取用户ucid
     */
    public String getUcid() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 984, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // Returns "" instead of null when no bean is stored or userId is empty. A manager-role
        // login stores an empty userId, so it reads as "" here.
        LoginBean loginBean = SessionStore.getLoginBean();
        if (loginBean != null && !TextUtils.isEmpty(loginBean.userId)) {
            return loginBean.userId;
        }
        return "";
    }

    /**
     * 获取身份信息
     */
    public String getToken() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 985, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        LoginBean loginBean = SessionStore.getLoginBean();
        // Same "" fallback as getUcid, which isLogin relies on.
        if (loginBean != null && !TextUtils.isEmpty(loginBean.token)) {
            return loginBean.token;
        }
        return "";
    }

    /**
     * 获取用户详情
     */
    public UserDetailBean getUserDetail() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 986, new Class[0], UserDetailBean.class);
        if (proxyResult.isSupported) {
            return (UserDetailBean) proxyResult.result;
        }
        // Reads SessionStore only; the network is refreshed by requestUserDetail.
        return SessionStore.getUserDetailBean();
    }

    /**
     * 获取本地保存的im登录信息
     */
    public ImTokenBean getImToken2() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 987, new Class[0], ImTokenBean.class);
        if (proxyResult.isSupported) {
            return (ImTokenBean) proxyResult.result;
        }
        return SessionStore.getImTokenBean();
    }


    /**
     * 获取userAgent
     */
    public String getUserAgent() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 988, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Format: app tag directly followed by version name, then ";versionCode;BRAND
        // MODEL;Android RELEASE". For example, tag "app", version "2.1.0", code 210, a device
        // "Brand Model" on release 10 gives "app2.1.0;210;Brand Model;Android 10".
        StringBuffer userAgentBuffer = new StringBuffer();
        userAgentBuffer.append(AppConfig.getCurrentAppTag())
                .append(DeviceUtils.getVersionName(EngineApplication.getInstance()))
                .append(";")
                .append(DeviceUtils.getVersionCode(EngineApplication.getInstance()))
                .append(";")
                .append(Build.BRAND).append(" ")
                .append(Build.MODEL)
                .append(";")
                .append("Android").append(" ")
                .append(Build.VERSION.RELEASE);
        return userAgentBuffer.toString();
    }

    /**
     * 获取短信验证码
     *
     * @param phone    手机号
     * @param callback 监听
     */
    public void requestSmsCode(String phone, final SmsCodeCallback callback) {
        if (PatchProxy.proxy(new Object[]{phone, callback}, this, changeQuickRedirect, false, 989, new Class[]{String.class, SmsCodeCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ApiService loginApiService = ServiceFactory.createService(ApiService.class);
        LinkCall<BaseResultDataInfo<SmsCodeBean>> call = loginApiService.sendSmsCode(phone);
        // The throwable is ignored; the caller's callback always receives the bean, including a
        // null or failed one.
        call.enqueue(new BaseResultCallback<BaseResultDataInfo<SmsCodeBean>>() {

            @Override
            public void onResponse(BaseResultDataInfo<SmsCodeBean> bean, Throwable throwable, LinkCall call) {
                if (PatchProxy.proxy(new Object[]{bean, throwable, call}, this, changeQuickRedirect, false, 998, new Class[]{BaseResultDataInfo.class, Throwable.class, LinkCall.class}, Void.TYPE).isSupported) {
                    return;
                }
                // In debug builds only, the returned security code is shown in a toast, and only
                // when the bean, its data and the code are all present.
                if (LogUtils.isDebug() && bean != null && bean.data != null && !TextUtils.isEmpty(bean.data.securityCode)) {
                    ToastUtils.toast(bean.data.securityCode);
                }

                if (callback != null) {
                    SmsCodeCallback c = callback;
                    c.onGetSmsCodeonResponse(bean);
                }
            }
        });
    }

    /**
     * 手机验证码登录
     *
     * @param phone    手机号
     * @param smsCode  验证码
     * @param callback 登录监听
     */
    public void login2(String phone, String smsCode, final LoginCallback callback) {
        if (PatchProxy.proxy(new Object[]{phone, smsCode, callback}, this, changeQuickRedirect, false, 990, new Class[]{String.class, String.class, LoginCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ApiService loginApiService = ServiceFactory.createService(ApiService.class);
        LinkCall<BaseResultDataInfo<LoginBean>> call = loginApiService.login(phone, smsCode);
        call.enqueue(new BaseResultCallback<BaseResultDataInfo<LoginBean>>() {

            @Override
            public void onResponse(BaseResultDataInfo<LoginBean> bean, Throwable throwable, LinkCall call) {
                if (PatchProxy.proxy(new Object[]{bean, throwable, call}, this, changeQuickRedirect, false, 999, new Class[]{BaseResultDataInfo.class, Throwable.class, LinkCall.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Manager-role handling and session updates happen only for a successful response
                // with data.
                if (bean != null && bean.data != null && bean.isSuccess()) {
                    // managerRole is null-checked first because comparing a null Integer with 1
                    // would unbox it and throw NullPointerException. For a role of 1 with a
                    // non-empty schema, userId and managerRole are blanked before saving, the
                    // schema is opened, and only onManagerLoginResponse fires. Listeners and
                    // onLoginResponse are skipped.
                    if (bean.data.managerRole != null && bean.data.managerRole == 1 && !TextUtils.isEmpty(bean.data.managerSchema)) {
                        bean.data.userId = "";
                        bean.data.managerRole = null;
                        SessionStore.saveLoginBean(bean.data);
                        SchemeRouter.openScheme(MyApplication.getApp(), bean.data.managerSchema);
                        if (callback != null) {
                            callback.onManagerLoginResponse(bean);
                        }
                        return;
                    }

                    // The save and the listener notifications happen only when the new bean
                    // differs from the stored one. A repeated identical login is silent for
                    // listeners, but the caller's callback below still fires.
                    if (isLoginChanged(bean.data)) {
                        SessionStore.saveLoginBean(bean.data);
                        for (LoginListener listener : listeners) {
                            listener.onLoginResponse(bean);
                        }
                    }
                }

                // Also reached for failed or null responses, so the caller handles errors.
                if (callback != null) {
                    callback.onLoginResponse(bean);
                }
            }
        });
    }

    /**
     * 帐号登录
     */
    public void loginByAccount2(String account, String password, final LoginCallback callback) {
        if (PatchProxy.proxy(new Object[]{account, password, callback}, this, changeQuickRedirect, false, 991, new Class[]{String.class, String.class, LoginCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same flow as login2 without the manager-role branch.
        ApiService loginApiService = ServiceFactory.createService(ApiService.class);
        LinkCall<BaseResultDataInfo<LoginBean>> call = loginApiService.loginByAccount(account, password);
        call.enqueue(new BaseResultCallback<BaseResultDataInfo<LoginBean>>() {
            @Override
            public void onResponse(BaseResultDataInfo<LoginBean> bean, Throwable throwable, LinkCall call) {
                if (PatchProxy.proxy(new Object[]{bean, throwable, call}, this, changeQuickRedirect, false, 1000, new Class[]{BaseResultDataInfo.class, Throwable.class, LinkCall.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (bean != null && bean.data != null && bean.isSuccess()) {
                    if (isLoginChanged(bean.data)) {
                        SessionStore.saveLoginBean(bean.data);
                        for (LoginListener listener : listeners) {
                            listener.onLoginResponse(bean);
                        }
                    }
                }
                if (callback != null) {
                    callback.onLoginResponse(bean);
                }
            }
        });
    }

    /**
     * 获取IM登录信息(用于IM登录)
     *
     * @param callback 监听
     */
    public void requestImToken(final ImTokenCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 992, new Class[]{ImTokenCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ApiService loginApiService = ServiceFactory.createService(ApiService.class);
        LinkCall<BaseResultDataInfo<ImTokenBean>> call = loginApiService.getImToken();
        call.enqueue(new BaseResultCallback<BaseResultDataInfo<ImTokenBean>>() {

            @Override
            public void onResponse(BaseResultDataInfo<ImTokenBean> bean, Throwable throwable, LinkCall call) {
                if (PatchProxy.proxy(new Object[]{bean, throwable, call}, this, changeQuickRedirect, false, 1001, new Class[]{BaseResultDataInfo.class, Throwable.class, LinkCall.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Saved before the callback runs, so the callback can read the new token from
                // SessionStore. It is saved on every success with no change check, and no
                // LoginListener is told.
                if (bean != null && bean.data != null && bean.isSuccess()) {
                    SessionStore.saveImTokenBean(bean.data);
                }
                if (callback != null) {
                    ImTokenCallback c = callback;
                    c.onGetImTokenInfo(bean);
                }
            }
        });
    }

    /**
     * 获取用户详细信息
     *
     * @param callback 监听
     */
    public void requestUserDetail(final UserDetailCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 993, new Class[]{UserDetailCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ApiService loginApiService = ServiceFactory.createService(ApiService.class);
        LinkCall<BaseResultDataInfo<UserDetailBean>> call = loginApiService.userDetail();
        call.enqueue(new BaseResultCallback<BaseResultDataInfo<UserDetailBean>>() {
            @Override
            public void onResponse(BaseResultDataInfo<UserDetailBean> bean, Throwable throwable, LinkCall call) {
                if (PatchProxy.proxy(new Object[]{bean, throwable, call}, this, changeQuickRedirect, false, 1002, new Class[]{BaseResultDataInfo.class, Throwable.class, LinkCall.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (bean != null && bean.data != null && bean.isSuccess()) {
                    // As with login, the save and the listener calls happen only when the stored
                    // detail differs; the caller's callback runs regardless.
                    if (isUserDetailChanged(bean.data)) {
                        SessionStore.saveUserDetailBean(bean.data);
                        for (LoginListener listener : listeners) {
                            listener.onUserDetailResponse(bean);
                        }
                    }
                }
                if (callback != null) {
                    callback.onUserDetailResponse(bean);
                }
            }
        });
    }

    /**
     * 清空登录信息（退出登录时调用）
     */
    public void clearLoginData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 994, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The stored beans are cleared first, so isLogin is false and getUcid returns "" before
        // the IM SDK and push are shut down.
        SessionStore.clearLoginBean();
        SessionStore.clearUserDetailBean();
        SessionStore.clearImTokenBean();

        ImSdkInitializer.shutdown();
        PushHelper.unSubscribePush();
    }

    /**
     * 退出登录
     */
    public void logout2(final LogoutCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 995, new Class[]{LogoutCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ApiService loginApiService = ServiceFactory.createService(ApiService.class);
        LinkCall<BaseResultDataInfo<Void>> call = loginApiService.logout();
        call.enqueue(new BaseResultCallback<BaseResultDataInfo<Void>>() {

            @Override
            public void onResponse(BaseResultDataInfo<Void> bean, Throwable throwable, LinkCall call) {
                // Local data is cleared whatever the server answered, including a null or failed
                // response.
                if (PatchProxy.proxy(new Object[]{bean, throwable, call}, this, changeQuickRedirect, false, 1003, new Class[]{BaseResultDataInfo.class, Throwable.class, LinkCall.class}, Void.TYPE).isSupported) {
                    return;
                }
                //清除自己的本地账号信息

                clearLoginData();

                // The caller's callback runs before the listeners, the reverse of the login order.
                if (callback != null) {
                    callback.onLogoutResponse(bean);
                }
                for (LoginListener listener : listeners) {
                    listener.onLogoutResponse(bean);
                }
            }
        });
    }


    /**
     * Compares MD5 digests of the JSON forms of the new bean and the stored bean, so any field
     * that serializes differently, such as a new token, counts as a change. A null new bean always
     * counts as unchanged.
     */
    private boolean isLoginChanged(LoginBean bean) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 996, new Class[]{LoginBean.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (bean == null) {
            return false;
        }
        LoginBean localBean = SessionStore.getLoginBean();
        String newAccountMd5 = Md5Utils.md5(JsonUtils.toJson(bean));
        String oldAccountMd5 = Md5Utils.md5(JsonUtils.toJson(localBean));
        return !newAccountMd5.equals(oldAccountMd5);
    }


    /**
     * Same digest comparison as isLoginChanged, applied to the stored user detail bean.
     */
    private boolean isUserDetailChanged(UserDetailBean bean) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 997, new Class[]{UserDetailBean.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (bean == null) {
            return false;
        }
        UserDetailBean localBean = SessionStore.getUserDetailBean();
        String newAccountMd5 = Md5Utils.md5(JsonUtils.toJson(bean));
        String oldAccountMd5 = Md5Utils.md5(JsonUtils.toJson(localBean));
        return !newAccountMd5.equals(oldAccountMd5);
    }

    /**
     * 获取验证码回调
     */
    public interface SmsCodeCallback {
        /**
         * 获取验证码  {@link SmsCodeBean#securityCode}
         */
        void onGetSmsCodeonResponse(BaseResultDataInfo<SmsCodeBean> bean);
    }

    /**
     * 登录回调
     */
    public interface LoginCallback {
        /**
         * 登录返回
         *
         * @param bean {@link LoginBean}
         */
        void onLoginResponse(BaseResultDataInfo<LoginBean> bean);

        /**
         * 管家角色登录成功返回
         */
        void onManagerLoginResponse(BaseResultDataInfo<LoginBean> bean);
    }

    /**
     * im登录信息回调
     */
    public interface ImTokenCallback {
        /**
         * 获取im登录信息
         */
        void onGetImTokenInfo(BaseResultDataInfo<ImTokenBean> bean);
    }

    /**
     * 获取用户信息回调
     */
    public interface UserDetailCallback {
        /**
         * 获取用户信息
         */
        void onUserDetailResponse(BaseResultDataInfo<UserDetailBean> bean);
    }

    /**
     * 退出登录回调
     */
    public interface LogoutCallback {
        /**
         * 退出登录
         */
        void onLogoutResponse(BaseResultDataInfo<Void> bean);
    }

    /**
     * 登录状态监听
     */
    public interface LoginListener {
        /**
         * 登录返回
         *
         * @param bean {@link LoginBean}
         */
        void onLoginResponse(BaseResultDataInfo<LoginBean> bean);

        /**
         * 获取用户信息
         */
        void onUserDetailResponse(BaseResultDataInfo<UserDetailBean> bean);

        /**
         * 退出登录
         */
        void onLogoutResponse(BaseResultDataInfo<Void> bean);
    }

}
