/*
 * Drives a login screen that offers either phone plus SMS code or account plus password, keeping
 * its ILoginView behind a WeakReference and turning LoginManager callbacks into view updates and
 * toasts. A successful sendCode starts a 60-second countdown that pushes the remaining seconds to
 * the view once a second. login routes to one of two LoginManager requests that share
 * mOnLoginListener. A successful login reports user info, requests an IM token, may subscribe to
 * push, requests user details and clears cookies, and only the user-detail response dismisses
 * progress and reports success. Every method first calls PatchProxy.proxy and returns early when
 * that reports the call as supported.
 */
package com.cydetec.designer.activity.login;

import android.graphics.Rect;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.ke.libcore.EngineApplication;
import com.ke.libcore.base.support.browser.CookieHelper;
import com.ke.libcore.base.support.im.ImSdkInitializer;
import com.ke.libcore.base.support.im.chat.ChatEngineDependencyImpl;
import com.ke.libcore.base.support.login.LoginManager;
import com.ke.libcore.base.support.net.bean.login.LoginBean;
import com.ke.libcore.base.support.net.bean.login.SmsCodeBean;
import com.ke.libcore.base.support.net.bean.login.UserDetailBean;
import com.ke.libcore.base.support.push.PushHelper;
import com.ke.libcore.core.util.DeviceUtils;
import com.ke.libcore.core.util.ToastUtils;
import com.ke.libcore.core.widget.PhoneEditText;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.net.bean.im.ImTokenBean;
import com.ke.libcore.support.report.UserInfoReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

public class LoginPresenterImpl {
    /**
     * Read by PatchProxy.proxy in every method of this class; each anonymous callback below
     * declares its own field of the same name, which shadows this one inside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Held weakly so a pending network callback or the running timer does not keep the view alive;
     * after onDestroy clears it, getView returns null and every view update is skipped.
     */
    private WeakReference<ILoginView> mView;

    public LoginPresenterImpl(ILoginView view) {
        mView = new WeakReference<>(view);
    }

    public ILoginView getView() {
        // When PatchProxy reports isSupported, its result is returned in place of the
        // weak-reference lookup below; each method passes its own distinct number to
        // PatchProxy.proxy.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6224, new Class[0], ILoginView.class);
        if (result.isSupported) {
            return (ILoginView) result.result;
        }
        return mView == null ? null : mView.get();
    }

    /**
     * @param phone 手机号
     */
    public void sendCode(String phone) {
        if (PatchProxy.proxy(new Object[]{phone}, this, changeQuickRedirect, false, 6225, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Progress is dismissed on every response. A null response shows the error-code toast and
        // a failed one toasts the server message. The countdown starts only when the call
        // succeeded and data.result is true, so a success with null data or a false result does
        // nothing beyond hiding progress.
        LoginManager.getInstance().requestSmsCode(phone, new LoginManager.SmsCodeCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGetSmsCodeonResponse(BaseResultDataInfo<SmsCodeBean> baseResultDataInfo) {
                if (PatchProxy.proxy(new Object[]{baseResultDataInfo}, this, changeQuickRedirect, false, 6241, new Class[]{BaseResultDataInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                hideProgress();
                if (baseResultDataInfo != null) {
                    if (!baseResultDataInfo.isSuccess()) {
                        getSmsCodeFail(baseResultDataInfo.getMessage());
                    } else if (baseResultDataInfo.isSuccess() && baseResultDataInfo.data != null && baseResultDataInfo.data.result) {
                        getSmsCodeSuccess();
                    }
                } else {
                    ToastUtils.showErrorCodeToast(-11111);
                }
            }
        });
    }

    /**
     * 获取验证码失败
     */
    private void getSmsCodeFail(String errMsg) {
        if (PatchProxy.proxy(new Object[]{errMsg}, this, changeQuickRedirect, false, 6226, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ToastUtils.toast(errMsg);
    }

    /**
     * 获取验证码成功
     */
    private void getSmsCodeSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6227, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ToastUtils.toast("验证码已发送，请注意查收");
        // Starts the countdown held in timer; onTick then sends the remaining seconds to the view
        // until onFinish calls timeEnd.
        timer.start();
    }


    /**
     * 区分密码登录和手机号登录
     */
    public void login(String phone, String verificationCode,
                      boolean login_state, String account, String password) {
        if (PatchProxy.proxy(new Object[]{phone, verificationCode, new Byte((byte) (login_state ? 1 : 0)), account, password}, this, changeQuickRedirect, false, 6228, new Class[]{String.class, String.class, Boolean.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // true takes the phone and verification-code path and ignores account and password; false
        // takes the account and password path and ignores phone and verificationCode.
        if (login_state) {
            loginByPhone(phone, verificationCode);
        } else {
            loginByPassword(account, password);
        }
    }

    /**
     * 密码登录
     */
    private void loginByPassword(String account, String password) {
        if (PatchProxy.proxy(new Object[]{account, password}, this, changeQuickRedirect, false, 6229, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty password ends here with a toast before any request is sent; the account is not
        // checked in this method, only checkLoginIsEnable requires it to be non-empty.
        if (TextUtils.isEmpty(password)) {
            ToastUtils.toast("请写入密码");
            return;
        }
        LoginManager.getInstance().loginByAccount2(account, password, mOnLoginListener);
    }

    /**
     * 手机号登录
     */
    private void loginByPhone(String phone, String verificationCode) {
        if (PatchProxy.proxy(new Object[]{phone, verificationCode}, this, changeQuickRedirect, false, 6230, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty code ends here with a toast; the phone number is passed on unchecked.
        if (TextUtils.isEmpty(verificationCode)) {
            ToastUtils.toast("请写入验证码");
            return;
        }
        // Both login paths hand the same mOnLoginListener to LoginManager, so all login responses
        // are handled by that one callback.
        LoginManager.getInstance().login2(phone, verificationCode.toString(), mOnLoginListener);
    }

    /**
     * 请求 im token，成功后初始化 im
     */
    private void getImTokenInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6231, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LoginManager.getInstance().requestImToken(new LoginManager.ImTokenCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGetImTokenInfo(BaseResultDataInfo<ImTokenBean> baseResultDataInfo) {
                if (PatchProxy.proxy(new Object[]{baseResultDataInfo}, this, changeQuickRedirect, false, 6244, new Class[]{BaseResultDataInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The IM SDK is initialized only when the response succeeded with data and
                // LoginManager already holds a non-empty ucid; any other outcome, including a null
                // response, is dropped without telling the user.
                if (baseResultDataInfo != null && baseResultDataInfo.data != null && baseResultDataInfo.isSuccess() && !TextUtils.isEmpty(LoginManager.getInstance().getUcid())) {
                    ImSdkInitializer.init(EngineApplication.getInstance(), new ChatEngineDependencyImpl());
                }
            }
        });
    }

    /**
     * 获取用户详情
     */
    private void requestUserDetailInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6232, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LoginManager.getInstance().requestUserDetail(new LoginManager.UserDetailCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onUserDetailResponse(BaseResultDataInfo<UserDetailBean> baseResultDataInfo) {
                if (PatchProxy.proxy(new Object[]{baseResultDataInfo}, this, changeQuickRedirect, false, 6245, new Class[]{BaseResultDataInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The progress indicator is closed on every outcome; a failure is reported
                // through loginError and a null response through an error toast.
                hideProgress();
                // This is the last step of a successful login: the view hears loginSuccess only
                // after user details arrive, not when the login call itself returns.
                if (baseResultDataInfo != null && baseResultDataInfo.isSuccess()) {
                    loginSuccess();
                } else if (baseResultDataInfo != null) {
                    if (getView() != null) {
                        getView().loginError(baseResultDataInfo.getMessage());
                    }
                } else {
                    ToastUtils.showErrorCodeToast(-11111);
                }
            }
        });
    }


    /**
     * 通知页面登录成功
     */
    private void loginSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6233, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getView() != null) {
            getView().loginSuccess();
        }
    }

    /**
     * 隐藏进度条
     */
    private void hideProgress() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6234, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getView() != null) {
            getView().dismissProgress();
        }
    }

    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6235, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancelling stops further onTick and onFinish calls; clearing the reference afterwards
        // means any network callback still pending finds no view.
        if (timer != null) {
            timer.cancel();
        }
        if (mView != null) {
            mView.clear();
        }
    }


    // 记录根视图出现过的最大高度
    private int mRootHeight;

    /**
     * Guesses keyboard visibility with two tests: the gap between the root view's bottom and the
     * visible frame's bottom exceeds softKeyboardHeight, or the root view is now shorter than the
     * tallest bottom seen so far. Example: bottom 1920, visible frame bottom 1100 and threshold
     * 300 give a gap of 820, which is more than 300, so true. If the view later resizes to bottom
     * 1200 while mRootHeight stays 1920, the second test returns true even with no gap.
     */
    public boolean isKeyboardShown(View rootView, int softKeyboardHeight) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rootView, new Integer(softKeyboardHeight)}, this, changeQuickRedirect, false, 6236, new Class[]{View.class, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }

        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        int bottom = rootView.getBottom();

        // mRootHeight starts at 0 and only grows, so on the first call it takes the current bottom
        // and the second test cannot yet return true.
        if (bottom > mRootHeight) {
            mRootHeight = bottom;
        }

        if ((bottom - rect.bottom) > softKeyboardHeight) {
            return true;
        } else if (mRootHeight > bottom) {
            // 根视图比记录的最大高度矮时，也认为键盘处于显示状态
            return true;
        }
        return false;
    }


    /**
     * 根据登录方式判断登录按钮是否可点击
     *
     * @param login_state true：手机号验证码登录；false：账号密码登录（密码至少 8 位）
     */
    public void checkLoginIsEnable(String phoneNumberText, String verifyCode,
                                   Boolean login_state, String account, String password) {
        if (PatchProxy.proxy(new Object[]{phoneNumberText, verifyCode, login_state, account, password},
                this, changeQuickRedirect, false, 6237, new Class[]{String.class, String.class, Boolean.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        boolean enable = true;

        // login_state is a boxed Boolean unboxed here, so it must not be null. Phone mode needs
        // both the phone text and the code to be non-empty. Password mode needs an account and a
        // password of at least 8 characters: "abc12345" enables the button, while "abc1234" does
        // not.
        if (login_state) {
            if (TextUtils.isEmpty(phoneNumberText) || TextUtils.isEmpty(verifyCode)) {
                enable = false;
            }
        } else {
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password) || password.length() < 8) {
                enable = false;
            }
        }

        if (getView() != null) {
            getView().loginIsEnable(enable);
        }
    }

    /**
     * 根据登录类型判断，隐藏或者显示输入框，按钮
     */
    public void changeLoginType(View loginLayout, View rl_login_by_phone_number,
                                boolean isLoginState, PhoneEditText etPhoneNumber,
                                PhoneEditText etPassword) {
        if (PatchProxy.proxy(new Object[]{loginLayout, rl_login_by_phone_number, new Byte((byte) (isLoginState ? 1 : 0)), etPhoneNumber, etPassword},
                this, changeQuickRedirect, false, 6238, new Class[]{View.class, View.class, Boolean.TYPE, PhoneEditText.class, PhoneEditText.class}, Void.TYPE).isSupported) {
            return;
        }

        // Returns before changing anything when either layout is missing; the text copying further
        // down also needs both edit texts.
        if (loginLayout == null || rl_login_by_phone_number == null) {
            return;
        }
        // isLoginState true shows loginLayout and hides rl_login_by_phone_number; false does the
        // opposite.
        rl_login_by_phone_number.setVisibility(isLoginState ? View.GONE : View.VISIBLE);
        loginLayout.setVisibility(isLoginState ? View.VISIBLE : View.GONE);

        if (etPhoneNumber == null || etPassword == null) {
            return;
        }

        // Carries the entered text over to the field that becomes relevant: false copies
        // etPhoneNumber's text into etPassword, and true copies etPassword's text into
        // etPhoneNumber. An empty source leaves the target unchanged.
        if (!isLoginState) {
            if (!TextUtils.isEmpty(etPhoneNumber.getPhoneText())) {
                etPassword.setText(etPhoneNumber.getPhoneText());
            }
        } else {
            if (!TextUtils.isEmpty(etPassword.getPhoneText())) {
                etPhoneNumber.setText(etPassword.getPhoneText());
            }
        }
    }

    /**
     * 计时器，1分钟
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 6239, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (getView() != null) {
                // Integer division drops the fraction, so 59,980 ms remaining is shown as 59
                // seconds.
                getView().upTimeData(DeviceUtils.getReleaseString("%1$sS 后获取", millisUntilFinished / 1000));
            }
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6240, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            timer.cancel();
            if (getView() != null) {
                getView().timeEnd();
            }
        }
    };

    /**
     * 登录回调
     */
    private LoginManager.LoginCallback mOnLoginListener = new LoginManager.LoginCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;


        @Override
        public void onLoginResponse(BaseResultDataInfo<LoginBean> baseResultDataInfo) {
            if (PatchProxy.proxy(new Object[]{baseResultDataInfo}, this, changeQuickRedirect, false, 6242, new Class[]{BaseResultDataInfo.class}, Void.TYPE).isSupported) {
                return;
            }
            if (baseResultDataInfo != null) {

                // Success needs both non-null data and isSuccess. Progress stays visible on this
                // path because requestUserDetailInfo's response hides it. Push subscription
                // happens only when LoginManager holds both a non-empty ucid and a non-empty
                // token.
                if (baseResultDataInfo.data != null && baseResultDataInfo.isSuccess()) {
                    UserInfoReporter.reportUserInfo();
                    // 登录IM
                    getImTokenInfo();

                    if (!TextUtils.isEmpty(LoginManager.getInstance().getUcid()) && !TextUtils.isEmpty(LoginManager.getInstance().getToken())) {
                        PushHelper.subscribePush();
                    }

                    // 请求用户详情
                    requestUserDetailInfo();
                    CookieHelper.clearCookies();


                } else {
                    // A failed response hides progress and passes the server message to
                    // loginError; a null response, handled below, shows the error-code toast
                    // instead.
                    hideProgress();
                    if (getView() != null) {
                        getView().loginError(baseResultDataInfo.getMessage());
                    }
                }

            } else {
                hideProgress();
                ToastUtils.showErrorCodeToast(-11111);
            }
        }


        @Override
        public void onManagerLoginResponse(BaseResultDataInfo<LoginBean> baseResultDataInfo) {
            if (PatchProxy.proxy(new Object[]{baseResultDataInfo}, this, changeQuickRedirect, false, 6243, new Class[]{BaseResultDataInfo.class}, Void.TYPE).isSupported) {
                return;
            }
            // The manager-login response closes the login page without inspecting the response and
            // without dismissing progress.
            if (getView() != null) {
                getView().closeLoginPage();
            }
        }
    };

}
