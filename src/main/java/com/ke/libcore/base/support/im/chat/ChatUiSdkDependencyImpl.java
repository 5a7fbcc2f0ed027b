/*
 * Tells the chat UI SDK whether the app runs in debug mode and who the current user is. The debug
 * flag comes from CommonSdk's dependency. The user info carries only the IM user id from
 * SessionStore, with name, avatar and organisation fields left empty.
 */
package com.ke.libcore.base.support.im.chat;

import com.ke.libcore.base.support.session.SessionStore;
import com.ke.libcore.support.net.bean.im.ImTokenBean;
import com.cydetec.common.utils.CommonSdk;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.bean.UserOrgBean;
import com.cydetec.sdk.chatui.init.dependency.IChatUiSdkDependency;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ChatUiSdkDependencyImpl implements IChatUiSdkDependency {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Reset to empty on each getMyInfo call, so it never holds a value between calls.
     */
    private String avatarUrl;
    private String userName;

    public ChatUiSdkDependencyImpl() {
    }

    @Override
    public boolean isDebug() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 971, new Class[0], Boolean.TYPE);
        return proxyResult.isSupported ? (Boolean) proxyResult.result : CommonSdk.getDependency().isDebug();
    }

    @Override
    public MyInfoBean getMyInfo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 972, new Class[0], MyInfoBean.class);
        if (proxyResult.isSupported) {
            return (MyInfoBean) proxyResult.result;
        } else {
            this.avatarUrl = "";
            this.userName = "";
            ImTokenBean imTokenBean = SessionStore.getImTokenBean();
            // With no IM token stored, the user id is the empty string, not null.
            String userId = "";
            if (imTokenBean != null) {
                userId = imTokenBean.userId;
            }

            // Built fresh on each call, so a token that changes in SessionStore is picked up the
            // next time this is called.
            MyInfoBean myInfoBean = new MyInfoBean(userId, this.userName, this.avatarUrl, "", "", new UserOrgBean("", ""));
            return myInfoBean;
        }
    }
}
