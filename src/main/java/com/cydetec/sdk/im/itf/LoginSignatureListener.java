/*
 * Callbacks for when the login becomes invalid and when a fresh OAuth token has been obtained.
 */
package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.im.bean.LoginInvalidInfo;
import com.cydetec.sdk.im.param.OauthInfo;

public interface LoginSignatureListener {
    void loginInvalid(LoginInvalidInfo invalidInfo);

    void onOauthTokenRefresh(OauthInfo oauthInfo);
}
