/*
 * Stores refreshed IM OAuth tokens by copying each OauthInfo field into a new ImTokenBean and
 * saving it with JingGongPrefs. Invalid-login notifications are not handled.
 */
package com.ke.libcore.support.im.engine.lib.dependency;

import com.ke.libcore.core.store.jinggong.JingGongPrefs;
import com.ke.libcore.support.net.bean.im.ImTokenBean;
import com.cydetec.sdk.im.bean.LoginInvalidInfo;
import com.cydetec.sdk.im.itf.LoginSignatureListener;
import com.cydetec.sdk.im.param.OauthInfo;

public class LoginSignatureImpl implements LoginSignatureListener {

    @Override
    public void onOauthTokenRefresh(OauthInfo oauthInfo) {
        // oauthInfo must be non-null. Its fields map one-to-one onto the bean, including user_id
        // and update_time.
        ImTokenBean imTokenBean = new ImTokenBean();
        imTokenBean.accessToken = oauthInfo.access_token;
        imTokenBean.expiresIn = oauthInfo.expires_in;
        imTokenBean.refreshToken = oauthInfo.refresh_token;
        imTokenBean.tokenType = oauthInfo.token_type;
        imTokenBean.updateTime = oauthInfo.update_time;
        imTokenBean.userId = oauthInfo.user_id;
        JingGongPrefs.putImTokenBean(imTokenBean);
    }

    @Override
    public void loginInvalid(LoginInvalidInfo invalidInfo) {

    }
}
