/*
 * Carries out contact-list actions for the list items. It dials numbers, opens one-to-one or group
 * chats through the jump dependency returned by ChatUiSdk, and starts the profile, group detail,
 * organization, subscription and all-groups activities from the held Activity. mBaseUerProfileUrl
 * is set only by the two-argument constructor and otherwise stays null. It is passed on to the
 * user profile jump and the group detail screen.
 */
package com.cydetec.sdk.chatui.component.contacts.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.group.AllGroupActivity;
import com.cydetec.sdk.chatui.component.contacts.org.OrgListActivity;
import com.cydetec.sdk.chatui.component.contacts.subscription.SubscriptionListActivity;
import com.cydetec.sdk.chatui.conv.bean.UserOrgBean;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.conv.group.detail.GroupConvDetailActivity;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ContactsUtil;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 联系人操作回调的实现
 *
 */
public class ContactsOperationCallbackImpl implements ContactsOperationCallback {
    /**
     * This Activity is the context for every dial, toast, chat jump and startActivity call made
     * here.
     */
    private final Activity mActivity;
    private String mBaseUerProfileUrl = null;//个人资料页地址

    public ContactsOperationCallbackImpl(Activity activity) {
        mActivity = activity;
    }
    public ContactsOperationCallbackImpl(Activity activity,String baseProfileUrl) {
        mActivity = activity;
        mBaseUerProfileUrl = baseProfileUrl;
    }

    @Override
    public void makePhoneCall(ShortUserInfo user) {
        String phoneNumber = user.mobile;
        // Users of type 2 are called on compPhone when it is set; every other user, or a type 2
        // user without compPhone, is called on mobile.
        if (user.type == 2 && !TextUtils.isEmpty(user.compPhone)) {
            phoneNumber = user.compPhone;
        }
        // If the chosen number is empty, nothing is dialed and a toast reports the missing number.
        if (!TextUtils.isEmpty(phoneNumber)) {
            ContactsUtil.dialPhoneNumber(mActivity, phoneNumber);
        } else {
            ToastUtil.toast(mActivity, R.string.chatui_contacts_phone_number_is_empty);
        }
    }

    @Override
    public void goToUserChat(ShortUserInfo user) {
        // The single-entry map with port set to im_addressbook is serialized to JSON and handed to
        // the chat extras along with the peer's ucid.
        Map<String, String> trackMap = new HashMap<>(1);
        trackMap.put("port", "im_addressbook");
        Bundle bundle = ChatFragment.buildIntentExtras(JsonUtil.toJson(trackMap))
                .userId(user.ucid)
                .get();
        ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(mActivity, bundle);
    }

    @Override
    public void goToGroupChat(ConvBean group) {
        // Group chats are opened by convId alone, without the tracking JSON that user chats carry.
        Bundle bundle = ChatFragment.buildIntentExtras()
                .convId(group.convId)
                .get();
        ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(mActivity, bundle);
    }

    @Override
    public void goToUserDetail(ShortUserInfo user) {
        // Passes the user's type and the optional profile URL, which is null when the one-argument
        // constructor was used.
        ChatUiSdk.getChatJumpActivityDependency().jumpToUserProfileActivity(mActivity, user.ucid, user.type, mBaseUerProfileUrl);
    }

    @Override
    public void goToConvDetail(ConvBean group) {
        Intent convDetailIntent = GroupConvDetailActivity.getStartIntent(mActivity, group, mBaseUerProfileUrl);
        mActivity.startActivity(convDetailIntent);
    }

    @Override
    public void goToUserOrg(UserOrgBean organization) {
        Intent organizationIntent = OrgListActivity.getStartIntent(mActivity, organization.orgName, organization.orgCode);
        mActivity.startActivity(organizationIntent);
    }

    @Override
    public void goToSubscription() {
        Intent intent = SubscriptionListActivity.getStartIntent(mActivity);
        mActivity.startActivity(intent);
    }

    @Override
    public void goToAllContactGroup() {
        Intent allContactsGroupListIntent = AllGroupActivity.getStartIntent(mActivity);
        mActivity.startActivity(allContactsGroupListIntent);
    }
}
