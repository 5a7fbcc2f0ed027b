/*
 * Contract of the chat title bar: receives the conversation and the profile url, controls the fold
 * button, and releases its view listeners in onDestoryView.
 */
package com.cydetec.sdk.chatui.conv.chat.main.controller;

import android.app.Activity;

import com.cydetec.sdk.im.bean.ConvBean;

/**
 * The title bar of the chat screen.
 */
public interface IChatTitleBarController {

    void setupConvBean(ConvBean convBean);

    void setupUserProfileUrl(String userProfileUrl);

    /**
     * Shows (needShow) the button folding the top bar, in its folded or unfolded state.
     */
    void setUpTopBarFoldConfig(ConvBean convBean, Activity activity, boolean needShow, boolean isFold);

    /**
     * Called when the view is destroyed; implementations drop their click listeners here.
     */
    void onDestoryView();
}
