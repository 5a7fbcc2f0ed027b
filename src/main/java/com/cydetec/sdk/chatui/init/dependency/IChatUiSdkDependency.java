/*
 * Two getters the chat UI reads to learn the build type and the current user.
 */
package com.cydetec.sdk.chatui.init.dependency;

import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;

/**
 * What the host app tells the chat UI about itself: build type and the signed-in user.
 */
public interface IChatUiSdkDependency {
    boolean isDebug();

    MyInfoBean getMyInfo();
}
