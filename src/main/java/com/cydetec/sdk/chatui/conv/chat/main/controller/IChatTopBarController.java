/*
 * Contract of the chat top bar: receives the conversation, registers and unregisters a
 * connectivity receiver, folds with or without animation, and shows given top bar info.
 */
package com.cydetec.sdk.chatui.conv.chat.main.controller;

import com.cydetec.sdk.chatui.conv.bean.TopBarInfo;
import com.cydetec.sdk.im.bean.ConvBean;

/**
 * The top bar (banner) of the chat screen.
 */
public interface IChatTopBarController {

    void setConvBean(ConvBean convBean);

    void registerConnectivityChangeReceiver();

    void unregisterConnectivityChangeReceiver();

    void setFoldState(boolean isFold, boolean isAnimator);

    void update(TopBarInfo topBarInfo);
}
