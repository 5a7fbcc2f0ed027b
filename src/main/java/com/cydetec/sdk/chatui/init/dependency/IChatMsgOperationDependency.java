/*
 * Host-supplied behaviour for messages on the chat page: click handlers per message kind, and
 * long-click handling built from menu entries. Each build method creates one MenuItem for a
 * message, buildMsgMenus returns the list, and showMenus displays it. The switch methods take only
 * the message and return a boolean per menu entry. ChatUiSdk.init reads the instance from the
 * business dependency, and pages fetch it through getChatMsgOperationDependency.
 */
package com.cydetec.sdk.chatui.init.dependency;

import android.content.Context;
import android.view.View;
import com.cydetec.sdk.chatui.conv.bean.ChatImageBrowseBean;
import com.cydetec.sdk.chatui.init.dependency.impl.MenuItem;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.db.table.Msg;
import java.util.List;

/**
 * Message operations of the chat page: clicks on each message kind, long-click menus, links.
 */
public interface IChatMsgOperationDependency {
    /**
     * General click entry, which also gets the clicked view; the kind-specific handlers below
     * receive no view.
     */
    void onMsgClick(Context context, ConvBean convBean, Msg msg, View v);

    void onLocationMsgClicked(Context context, ConvBean convBean, Msg msg);

    void onVideoMsgClicked(Context context, ConvBean convBean, Msg msg);

    void onUniversalCardMsgClicked(Context context, ConvBean convBean, Msg msg);

    void onStaticUniversalCardMsgClicked(Context context, ConvBean convBean, Msg msg);

    void onFileMsgClicked(Context context, ConvBean convBean, Msg msg);

    void onSecondHandHouseOnlineDaikanCardMsgClicked(Context context, ConvBean convBean, Msg msg);

    void onSecondHandHouseRushiDaikanCardMsgClicked(Context context, ConvBean convBean, Msg msg);

    void onScheduleCardMsgClicked(Context context, ConvBean convBean, Msg msg);

    void onUrlCardMsgClicked(Context context, ConvBean convBean, Msg msg);

    void onPublicCardMsgClicked(Context context, ConvBean convBean, Msg msg);

    void onNewHouseCardMsgClicked(Context context, ConvBean convBean, Msg msg);

    void onCommunityCardMsgClicked(Context context, ConvBean convBean, Msg msg);

    void onSecondHandHouseCardMsgClicked(Context context, ConvBean convBean, Msg msg);

    void onSecretCardMsgClicked(Context context, ConvBean convBean, Msg msg);

    /**
     * Unlike the conversation list's long-click handlers, this one returns nothing.
     */
    void onMsgLongClick(Context activityContext, ConvBean convBean, Msg msg, View view);

    List<MenuItem> buildMsgMenus(Context activityContext, ConvBean convBean, Msg msg);

    MenuItem buildCopyMenu(Context activityContext, ConvBean convBean, Msg msg);

    MenuItem buildAudioMenu(Context activityContext, ConvBean convBean, Msg msg);

    MenuItem buildWithdrawMenu(Context activityContext, ConvBean convBean, Msg msg);

    MenuItem buildTranspondMenu(Context activityContext, ConvBean convBean, Msg msg);

    MenuItem buildUsefulExpressionsMenu(Context activityContext, ConvBean convBean, Msg msg);

    MenuItem buildCollectEmotiondMenu(Context activityContext, ConvBean convBean, Msg msg);

    void showMenus(Context context, List<MenuItem> itemList, View v);

    /**
     * One boolean check per menu entry, matching the build methods above, and decided from the
     * message alone.
     */
    boolean switchTranspondMenu(Msg msg);

    boolean switchWithdrawMenu(Msg msg);

    boolean switchCollectEmotionMenu(Msg msg);

    boolean switchUsefulExpressionsMenu(Msg msg);

    boolean switchCopyMenu(Msg msg);

    boolean switchAudioMenu(Msg msg);

    /**
     * Receives the whole browse list and the index of the tapped image within it.
     */
    void onImageMsgClick(Context context, ConvBean convBean, Msg msg, View view, List<ChatImageBrowseBean> list, int index);

    /**
     * Link taps inside message text arrive here as a plain URL or tel URL string, without
     * conversation or message.
     */
    void onUrlClick(Context context, String url);

    void onTelLinkClick(Context context, String telUrl);
}
