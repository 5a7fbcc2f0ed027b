/*
 * Runs the follow-up steps after a login bean arrives for a web-view activity. It shows the
 * loading indicator and saves the bean, then reports user info and requests the IM token. It
 * subscribes push when the stored ucid and token are both present, requests user details and
 * clears cookies. The IM token and user detail requests run independently, and only the user
 * detail response decides the outcome: it hides the indicator and, on success, opens the home tab
 * and finishes the activity.
 */
package com.ke.libcore.base.support.login;

import android.text.TextUtils;

import com.ke.libcore.EngineApplication;
import com.ke.libcore.base.support.browser.CookieHelper;
import com.ke.libcore.base.support.browser.JsBridgeWebViewActivity;
import com.ke.libcore.base.support.im.ImSdkInitializer;
import com.ke.libcore.base.support.im.chat.ChatEngineDependencyImpl;
import com.ke.libcore.base.support.net.bean.login.LoginBean;
import com.ke.libcore.base.support.net.bean.login.UserDetailBean;
import com.ke.libcore.base.support.push.PushHelper;
import com.ke.libcore.base.support.session.SessionStore;
import com.ke.libcore.core.util.ToastUtils;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.net.bean.im.ImTokenBean;
import com.ke.libcore.support.report.UserInfoReporter;
import com.ke.libcore.support.route.RouteUrls;
import com.cydetec.router2.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class JsLoginHelper {

    /**
     * Static handle passed to each PatchProxy.proxy call in this class; nothing in this class
     * assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Host page whose loading indicator and navigation this helper drives; it may be null, so each
     * use checks it first.
     */
    private JsBridgeWebViewActivity activity;

    public JsLoginHelper(JsBridgeWebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * Repeats handleLogin's follow-up steps for a server login response, where success needs a
     * non-null bean with data and isSuccess true. A non-null failed response only hides the
     * indicator, while a null response also shows the -11111 toast.
     */
    private LoginManager.LoginCallback mOnLoginListener = new LoginManager.LoginCallback() {

        @Override
        public void onLoginResponse(BaseResultDataInfo<LoginBean> bean) {
            if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 1009, new Class[]{BaseResultDataInfo.class}, Void.TYPE).isSupported) {
                return;
            }
            if (bean != null) {
                if (bean.data != null && bean.isSuccess()) {
                    UserInfoReporter.reportUserInfo();
                    getImTokenInfo();
                    // The ucid and token are read back from SessionStore rather than bean.data, so
                    // push is subscribed only when the stored session holds both.
                    if (!TextUtils.isEmpty(LoginManager.getInstance().getUcid()) && !TextUtils.isEmpty(LoginManager.getInstance().getToken())) {
                        PushHelper.subscribePush();
                    }
                    requestUserDetailInfo();
                    CookieHelper.clearCookies();
                } else {
                    hideProgress();
                }
            } else {
                hideProgress();
                ToastUtils.showErrorCodeToast(-11111);
            }
        }

        @Override
        public void onManagerLoginResponse(BaseResultDataInfo<LoginBean> bean) {

        }
    };


    /**
     * 获取imtoken信息（用于初始化IM）
     */
    private void getImTokenInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1004, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // LoginManager has already stored a successful token in SessionStore when this runs; here
        // the IM SDK is started only if the stored ucid is also non-empty, and failures are
        // dropped silently.
        LoginManager.getInstance().requestImToken(new LoginManager.ImTokenCallback() {
            @Override
            public void onGetImTokenInfo(BaseResultDataInfo<ImTokenBean> bean) {
                if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 1010, new Class[]{BaseResultDataInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (bean != null && bean.data != null && bean.isSuccess()) {
                    if (!TextUtils.isEmpty(LoginManager.getInstance().getUcid())) {
                        ImSdkInitializer.init(EngineApplication.getInstance(), new ChatEngineDependencyImpl());
                    }
                }

            }
        });
    }


    /**
     * 获取用户信息，成功后进入首页
     */
    private void requestUserDetailInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1005, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only this response closes the indicator; the parallel IM token request never touches it.
        // Success here checks a non-null bean and isSuccess, not data.
        LoginManager.getInstance().requestUserDetail(new LoginManager.UserDetailCallback() {
            @Override
            public void onUserDetailResponse(BaseResultDataInfo<UserDetailBean> bean) {
                if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 1011, new Class[]{BaseResultDataInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only success navigates; on failure the loading indicator is hidden and no home
                // navigation happens.
                if (bean != null && bean.isSuccess()) {
                    hideProgress();
                    loginSuccess();
                } else {
                    hideProgress();
                    // A null response gets the -11111 toast; a non-null failure hides the
                    // indicator silently.
                    if (bean == null) {
                        ToastUtils.showErrorCodeToast(-11111);
                    }
                }
            }
        });
    }

    /**
     * Opens HOME_TAB with the activity as context, then finishes the activity so the login page
     * leaves the back stack; with no activity nothing happens.
     */
    private void loginSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1006, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (activity != null) {
            activity.hideLoading();
        }
        if (activity != null) {
            Router.create(RouteUrls.HOME_TAB).navigate(activity);
            activity.finish();
        }
    }

    private void hideProgress() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1007, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (activity != null) {
            activity.hideLoading();
        }
    }

    /**
     * Takes a login bean handed in directly. The bean is saved first because the ucid and token
     * checks below read SessionStore. The indicator shown here stays up until the user detail
     * response or the null branch hides it; a null bean still reaches saveLoginBean before the
     * toast.
     */
    public void handleLogin(LoginBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 1008, new Class[]{LoginBean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity != null) {
            activity.showLoading();
        }

        SessionStore.saveLoginBean(bean);
        if (bean != null) {
            UserInfoReporter.reportUserInfo();
            getImTokenInfo();
            if (!TextUtils.isEmpty(LoginManager.getInstance().getUcid()) && !TextUtils.isEmpty(LoginManager.getInstance().getToken())) {
                PushHelper.subscribePush();
            }
            requestUserDetailInfo();
            CookieHelper.clearCookies();
        } else {
            hideProgress();
            ToastUtils.showErrorCodeToast(-11111);
        }

    }


}
