/*
 * Responds when the IM SDK reports that the login is no longer valid. In debug builds it first
 * shows a toast with the reported code and reason. In every build it then clears the stored login
 * data through LoginManager.
 */
package com.ke.libcore.base.support.im.chat;

import com.ke.libcore.base.support.login.LoginManager;
import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.core.util.ToastUtils;
import com.ke.libcore.support.im.engine.lib.dependency.LoginSignatureImpl;
import com.cydetec.sdk.im.bean.LoginInvalidInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoginInvalidHandler extends LoginSignatureImpl {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LoginInvalidHandler() {
    }

    @Override
    public void loginInvalid(LoginInvalidInfo info) {
        if (!PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 970, new Class[]{LoginInvalidInfo.class}, Void.TYPE).isSupported) {
            // info is read only for this debug toast, so a null info fails only in debug builds.
            if (LogUtils.isDebug()) {
                ToastUtils.toast("ChatUiSdk onLogout: code = " + info.code + ", reason = " + info.reason);
            }

            // Runs whether or not the toast shows. Any later read of login state, such as
            // buildImParam, then sees the cleared data.
            LoginManager.getInstance().clearLoginData();
        }
    }
}
