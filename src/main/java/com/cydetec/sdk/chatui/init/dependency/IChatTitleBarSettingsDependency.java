/*
 * Lets the host fill in the title bar of conversation pages. For common conversations it receives
 * the title TextView and the left and right ImageButtons, together with the conversation and its
 * intent extras. Account conversations hand over only the right button. It also receives the
 * common conversation lifecycle callbacks.
 */
package com.cydetec.sdk.chatui.init.dependency;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatIntentExtrasInfo;
import com.cydetec.sdk.im.bean.ConvBean;

/**
 * Lets the host app set up the title bar of the conversation pages.
 */
public interface IChatTitleBarSettingsDependency extends ChatCommonConvLifecycleListener {
    void setupCommonConvTitleAndRightButtons(Context context, ConvBean convBean, ChatIntentExtrasInfo chatUiExtras,
                                             TextView txtTitle, ImageButton imgBtnLeft, ImageButton imgBtnRight);

    void setupAccounConvtRightButton(Context context, ConvBean convBean, ChatIntentExtrasInfo chatUiExtras,
                                     ImageButton imgBtnRight);
}
