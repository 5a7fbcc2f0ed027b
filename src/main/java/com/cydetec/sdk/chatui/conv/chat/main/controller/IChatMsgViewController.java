/*
 * Contract for the message list part of the chat screen. Setup methods feed it the conversation,
 * the group config and the profile url. Other methods send new messages of each kind, resend or
 * withdraw existing ones, refresh rows, and react to clicks on messages. onDestoryView ends its
 * use with the view.
 */
package com.cydetec.sdk.chatui.conv.chat.main.controller;

import com.cydetec.sdk.chatui.component.location.LocationBean;
import com.cydetec.sdk.chatui.conv.chat.event.ChatImageClickEvent;
import com.cydetec.sdk.chatui.conv.chat.main.context.ChatContext;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.MsgAttrBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.net.response.GroupConvConfig;

/**
 * The message list part of the chat screen: shows and pages the messages of the conversation and
 * sends, resends and withdraws messages.
 */
public interface IChatMsgViewController {

    void checkAddNotAllowMsgNotice(ConvBean convBean);

    /**
     * setupConvBean, setupGroupConvConfig and setupUserProfilePageUrl supply the state the list
     * renders with; the group fragment calls setupGroupConvConfig after each successful fetch.
     */
    void setupConvBean(ConvBean convBean);

    void setupGroupConvConfig(GroupConvConfig groupConvConfig);

    void setupUserProfilePageUrl(String userProfilePageUrl);

    void refreshCurrentConvBean(ConvBean curConvBean);

    ChatContext getChatContext();

    void notifyDataSetChanged();

    void notifyDataSetChanged(Msg msg);

    /**
     * Used by the group chat screen with msgType -1, the text, no extra content and a possibly
     * null attribute bean carrying mentioned user ids.
     */
    void sendMessage(int msgType, String content, String extraContent, MsgAttrBean msgAttrBean);

    void sendImageMessage(String imagePath);

    /**
     * The one-argument overload sends the image without the isRaw choice.
     */
    void sendImageMessage(String imagePath, boolean isRaw);

    void sendVideoMessage(String videoPath, String thumbnailLocalPath);

    void sendLocationMessage(int level, String imagePath, LocationBean locationBean);

    void resendMessage(Msg msg);

    void withdrawMessage(Msg msg);

    void onSecondConfirmMsgClicked(Msg msg);

    void onImageMessageClicked(ChatImageClickEvent chatImageClickEvent);

    /**
     * Folds the assistant card shown at the given list position.
     */
    void foldXiaobeiCardMsg(int position);

    void onDestoryView();
}
