/*
 * Host-supplied navigation used by the chat pages. Each method opens one destination from a
 * context plus the data it needs, such as a bundle, conversation, message, user id, scheme or URL.
 * ChatUiSdk.init reads the instance from the business dependency, and pages fetch it through
 * getChatJumpActivityDependency; it is null when the business dependency gives none.
 */
package com.cydetec.sdk.chatui.init.dependency;

import android.content.Context;
import android.os.Bundle;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
import com.cydetec.sdk.chatui.conv.convlist.ConvListFoldedAccountBean;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.VideoMsgBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.net.response.AccountInfo;
import com.cydetec.sdk.im.net.response.ConvUserFoldGroupInfo;

/**
 * Navigation out of the chat pages: SDK screens, host screens, web pages and schemes.
 */
public interface IChatJumpActivityDependency {
    /**
     * Opens a chat from a prepared bundle; the bundle's keys are set by the callers.
     */
    void jumpToChatActivity(Context context, Bundle bundle);

    void jumpToMsgOptionsActivity(Context context);

    void jumpToReplayActivity(Context context, ConvBean convBean, Msg msg);

    void jumpToContactSearchActivity(Context context);

    void jumpToContractActivity(Context context);

    /**
     * Overload without a base profile URL; the next one adds it.
     */
    void jumpToUserProfileActivity(Context context, String userId, int convType);

    void jumpToUserProfileActivity(Context context, String userId, int convType, String baseProfileUrl);

    void jumpToCreateConvGroupActivity(Context context);

    void jumpToFoldedOfficialAccountActivity(Context context, ConvListFoldedAccountBean convListFoldedAccountBean);

    void jumpToAbnormalUserConvListActivity(Context context, ConvUserFoldGroupInfo convUserFoldGroupInfo);

    /**
     * The only jump that answers back: it returns a boolean for the given scheme.
     */
    boolean jumpToSchemeActivity(Context context, String scheme);

    void jumpToCommonWebActivity(Context context, String title, String url);

    /**
     * Gets the account info together with a separate name and a boxed account id, which may
     * therefore be null.
     */
    void jumpToSystemAccountActivity(Context context, AccountInfo accountInfo, String name, Long accountId);

    void jumpToUserMarkDetailActivity(Context context, String userId);

    void jumpToUserCardDetailActivity(Context context, long id);

    void jumpToVRWebActivity(Context context, String url);

    void jumpToBlockedListActivity(Context context);

    /**
     * Opens the page of one chat function item for the current conversation.
     */
    void jumpToChatFunctionItemActivity(Context context, ConvBean convBean, ChatFunctionItem functionItem);

    void jumpToStrategyActivity(Context context, String scheme, String lvlOneTitle, String lvlTwoTitle);

    void jumpToAutoReplySettingActivity(Context context);

    void jumpToTextSizeChangeActivity(Context context);

    void jumpToChatImageBrowseActivity(Context context, Bundle bundle);

    void jumpToVideoPlayActivity(Context context, ConvBean convBean, VideoMsgBean msgBean);

    /**
     * Generic launch of any activity class with extras, from the given context.
     */
    void jumpToActivityByAppContext(Context context, Class<?> cls, Bundle bundle);
}
