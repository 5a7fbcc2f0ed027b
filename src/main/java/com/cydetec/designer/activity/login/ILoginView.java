package com.cydetec.designer.activity.login;

import android.text.Spanned;

/**
 * 登录页 view层抽象接口
 */
public interface ILoginView {

    /**
     * 关闭登录页面
     */
    void closeLoginPage();

    /**
     * 点击获取验证码按钮，刷新当前秒数
     */
    void upTimeData(Spanned sp);

    /**
     * 验证码倒计时结束
     */
    void timeEnd();

    /**
     * 登录按钮是否可点击
     *
     * @param isEnable true ：可以点击
     */
    void loginIsEnable(boolean isEnable);

    /**
     * 登录失败提示
     *
     * @param msg 错误信息
     */
    void loginError(String msg);

    /**
     * Called only after the user detail request succeeds, once the progress indicator has been
     * dismissed.
     */
    void loginSuccess();

    void dismissProgress();

}
