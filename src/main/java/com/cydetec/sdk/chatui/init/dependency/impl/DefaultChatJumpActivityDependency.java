/*
 * Provides the chat UI's navigation. Each method either builds an Intent for an SDK screen and
 * starts it from the caller's context, or does nothing so that a host subclass can override it.
 * Extras come from the caller's bundle as given, or from a static helper on the target class. The
 * class holds no state, so calls are independent. jumpToStrategyActivity is the only method that
 * chains others: SDK scheme interception, then jumpToSchemeActivity, then jumpToCommonWebActivity.
 */
package com.cydetec.sdk.chatui.init.dependency.impl;

import android.content.Context;
import android.content.Intent;

import com.cydetec.sdk.chatui.component.option.AutoReplyActivity;
import com.cydetec.sdk.chatui.component.option.MsgOptionsActivity;
import com.cydetec.sdk.chatui.component.option.TextSizeSettingActivity;
import com.cydetec.sdk.chatui.component.usercard.UserCardDetailActivity;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.sdk.chatui.component.contacts.search.TotalSearchActivity;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsListActivity;
import com.cydetec.sdk.chatui.conv.RecentChatSessionActivity;
import com.cydetec.sdk.chatui.conv.chat.ChatActivity;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
import com.cydetec.sdk.chatui.conv.chat.gallery.ChatImageBrowseActivity;
import com.cydetec.sdk.chatui.conv.chat.media.VideoPlayActivty;
import com.cydetec.sdk.chatui.conv.convlist.AbnormalUserConvListActivity;
import com.cydetec.sdk.chatui.conv.convlist.AbnormalUserConvListFragment;
import com.cydetec.sdk.chatui.conv.convlist.ConvListFoldedAccountBean;
import com.cydetec.sdk.chatui.conv.convlist.FoldedConversationListActivity;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvActivity;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvFragment;
import com.cydetec.sdk.chatui.init.dependency.IChatJumpActivityDependency;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.VideoMsgBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.net.response.AccountInfo;
import com.cydetec.sdk.im.net.response.ConvUserFoldGroupInfo;

/**
 * Default navigation: activities built into the SDK are started from the given context, and
 * host-specific targets are left as no-ops.
 */
public class DefaultChatJumpActivityDependency implements IChatJumpActivityDependency{
    @Override
    public void jumpToChatActivity(Context context, Bundle bundle) {
        // ChatActivity gets exactly the caller's bundle; this method adds no keys of its own.
        Intent intent = new Intent(context, ChatActivity.class);
        // A null bundle is not guarded against here.
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void jumpToMsgOptionsActivity(Context context) {
        context.startActivity(new Intent(context, MsgOptionsActivity.class));
    }

    @Override
    public void jumpToReplayActivity(Context context, ConvBean convBean, Msg msg) {
        // The conversation argument is never read; only the message's type and content are packed
        // into the extras for RecentChatSessionActivity.
        Bundle bundle = RecentChatSessionActivity.buildIntentExtras(msg.getMsgType(), msg.getMsgContent());
        Intent intent = new Intent(context, RecentChatSessionActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void jumpToContactSearchActivity(Context context) {
        Intent intent = new Intent(context, TotalSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void jumpToContractActivity(Context context) {
        Intent intent = new Intent(context, ContactsListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Empty, so profile navigation does nothing unless overridden; the four-argument overload also
     * ends up here.
     */
    @Override
    public void jumpToUserProfileActivity(Context context, String userId, int convType) {

    }

    /**
     * The profile page base url is the host app's business; by default it is dropped.
     */
    @Override
    public void jumpToUserProfileActivity(Context context, String userId, int convType, String baseProfileUrl) {
        // baseProfileUrl is dropped, so a host that overrides only the three-argument form covers
        // both overloads.
        jumpToUserProfileActivity(context, userId, convType);
    }

    @Override
    public void jumpToCreateConvGroupActivity(Context context) {
        Intent intent = new Intent(context, CreateGroupConvActivity.class);
        // Extras come from the create-group fragment's static helper, called here with null,
        // rather than being put by hand.
        intent.putExtras(CreateGroupConvFragment.makeCreateGroupArgument(null));
        context.startActivity(intent);
    }

    @Override
    public void jumpToFoldedOfficialAccountActivity(Context context, ConvListFoldedAccountBean convListFoldedAccountBean) {
        // The folded-account bean is turned into extras by the target activity's own static
        // helper, so this method never handles key names.
        Bundle bundle = FoldedConversationListActivity.buildExtras(convListFoldedAccountBean);
        Intent intent = new Intent(context, FoldedConversationListActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void jumpToAbnormalUserConvListActivity(Context context, ConvUserFoldGroupInfo convUserFoldGroupInfo) {
        // The extras helper lives on the fragment class, but the activity is what gets started
        // with those extras.
        Bundle bundle = AbnormalUserConvListFragment.buildIntentExtras(convUserFoldGroupInfo);
        Intent intent = new Intent(context, AbnormalUserConvListActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public boolean jumpToSchemeActivity(Context context, String scheme) {
        // Reports the scheme as handled without doing anything, so jumpToStrategyActivity returns
        // early whenever a scheme is present.
        return true;
    }

    /**
     * Empty: title and url are ignored, so the web step of jumpToStrategyActivity has no effect
     * unless this is overridden.
     */
    @Override
    public void jumpToCommonWebActivity(Context context, String title, String url) {

    }

    @Override
    public void jumpToSystemAccountActivity(Context context, AccountInfo accountInfo, String name, Long accountId) {

    }

    @Override
    public void jumpToUserMarkDetailActivity(Context context, String userId) {

    }

    @Override
    public void jumpToUserCardDetailActivity(Context context, long id) {
        // Start-up is left to UserCardDetailActivity's static helper, which receives the id
        // directly.
        UserCardDetailActivity.startActivity(context, id);
    }

    @Override
    public void jumpToVRWebActivity(Context context, String url) {

    }

    @Override
    public void jumpToBlockedListActivity(Context context) {

    }

    @Override
    public void jumpToChatFunctionItemActivity(Context context, ConvBean convBean, ChatFunctionItem functionItem) {

    }

    @Override
    public void jumpToStrategyActivity(Context context, String scheme, String lvlOneTitle, String lvlTwoTitle) {
        //如果scheme不为空，则进行跳转
        if (!TextUtils.isEmpty(scheme)) {
            // 先交给SDK拦截处理
            final boolean intercept = SchemeUtil.interceptUrlSchemeInSDK(context, 0, null, scheme, null);
            // If the SDK's own scheme handling takes the URL, nothing else runs.
            if (intercept) {
                // Returning here keeps the SDK's own handling from being followed by a second
                // navigation for the same scheme.
                return;
            }
            // Only when no scheme is handled does the flow fall through to the web page step.
            final boolean jumpToScheme = jumpToSchemeActivity(context, scheme);
            // A subclass that returns false from jumpToSchemeActivity lets a non-empty scheme
            // continue to the second-title check below.
            if (jumpToScheme) {
                return;
            }
        }
        //二级标题不为空时跳转通用h5
        if (!TextUtils.isEmpty(lvlTwoTitle)) {
            // The second title is passed as the URL argument, and the first title as the page
            // title.
            jumpToCommonWebActivity(context, lvlOneTitle, lvlTwoTitle);
        }
    }

    @Override
    public void jumpToAutoReplySettingActivity(Context context) {
        context.startActivity(new Intent(context, AutoReplyActivity.class));
    }

    @Override
    public void jumpToTextSizeChangeActivity(Context context) {
        context.startActivity(new Intent(context, TextSizeSettingActivity.class));
    }

    @Override
    public void jumpToChatImageBrowseActivity(Context context, Bundle bundle){
        // As with jumpToChatActivity, the caller's bundle is passed through unchanged and is not
        // checked for null.
        Intent intent = new Intent(context, ChatImageBrowseActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void jumpToVideoPlayActivity(Context context, ConvBean convBean, VideoMsgBean msgBean) {
        // The Intent is built by the video activity's static factory from the message and the
        // conversation, so no extras are set here.
        context.startActivity(VideoPlayActivty.getStartIntent(context, msgBean, convBean));
    }

    @Override
    public void jumpToActivityByAppContext(Context context, Class<?> cls, Bundle bundle){
        // cls can be any activity class; this method adds only the task flag and the caller's
        // extras.
        Intent intent = new Intent(context, cls);
        // NEW_TASK is required because an application context has no task of its own to start an
        // activity in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extras are attached after the flag and before the start; their order does not
        // matter, but both must be set before startActivity.
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
