/*
 * Turns conversation and follow data into the grouped item lists that the expandable contacts
 * adapter shows when picking group members. Recent contacts become one divider plus one group of
 * one-to-one peers, and followed users become a label plus one group per follow tag. Both builders
 * wrap each user in a CreateGroupContactsChildItem bound to the given callback. Both also put a
 * placeholder child in any group that would otherwise be empty. Each accepts an optional list
 * that, when it has entries, keeps only the matching items.
 */
package com.cydetec.sdk.chatui.conv.group.create.contacts;

import android.content.Context;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.bean.FollowTagBean;
import com.cydetec.sdk.chatui.component.contacts.ui.childlist.EmptyViewChildItem;
import com.cydetec.sdk.chatui.component.contacts.ui.childlist.IContactListChildItem;
import com.cydetec.sdk.chatui.component.contacts.ui.listitem.ContactResizableDividerListItem;
import com.cydetec.sdk.chatui.component.contacts.ui.listitem.ContactTagListItem;
import com.cydetec.sdk.chatui.component.contacts.ui.listitem.IContactListItem;
import com.cydetec.sdk.chatui.component.contacts.ui.listitem.LabelListItem;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupContactsListCallback;
import com.cydetec.sdk.chatui.conv.group.create.contacts.childlist.CreateGroupContactsChildItem;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;

public class CreateGroupContactsListHelper {

    private static final String TAG = "CreateGroupContactsListHelper";

    /**
     * 最近会话（通讯录分组）
     *
     * @param conversationList 会话列表
     */
    public static List<IContactListItem> convertRecentContactsList(Context context,
                                                                   CreateGroupContactsListCallback callback,
                                                                   List<ConvBean> conversationList,
                                                                   List<Integer> filterConvType) {
        // 列表头部的空白区域
        List<IContactListItem> contactListItems = new ArrayList<>();
        // The divider is added first, so even the early return for a null callback yields a list
        // with the top spacing.
        contactListItems.add(new ContactResizableDividerListItem(
                context.getResources().getDimensionPixelSize(R.dimen.chatui_dimen_10dp)));

        List<IContactListChildItem> singleChatList = new ArrayList<>();

        List<ConvBean> commonConversations = pickCommonConversations(conversationList);

        // Without a callback there is no own user id to resolve peers with, so only the divider is
        // returned.
        if (callback == null) {
            return contactListItems;
        }
        String myUserId = callback.getMyUserId();
        for (ConvBean convBean : commonConversations) {
            // Peers whose info cannot be resolved are skipped rather than shown.
            ShortUserInfo peerShortUserInfo = ConvUiHelper.getPeerInfo(myUserId, convBean);
            if (peerShortUserInfo == null) {
                continue;
            }
            if (CollectionUtil.isNotEmpty(filterConvType)) {
                // The filter is matched against the peer's type field, not against the
                // conversation's own type.
                if (!filterConvType.contains(peerShortUserInfo.type)) {
                    continue;
                }
            }
            singleChatList.add(new CreateGroupContactsChildItem(peerShortUserInfo, convBean, callback));
        }

        // Example: three conversations that are all filtered out leave the group with one
        // empty-message child instead of no children.
        if (singleChatList.isEmpty()) {
            singleChatList.add(new EmptyViewChildItem(context.getString(R.string.chatui_group_create_recent_contacts_empty_msg)));
        }
        contactListItems.add(new ContactTagListItem(
                -12,
                context.getString(R.string.chatui_group_create_contacts_recent_contacts), singleChatList));

        return contactListItems;
    }

    /**
     * 我的关注（通讯录分组）
     */
    public static List<IContactListItem> convertMyFollowingItems(Context context,
                                                                 CreateGroupContactsListCallback callback,
                                                                 List<FollowTagBean> followTagList,
                                                                 List<Integer> filterTagId) {
        List<IContactListItem> contactListItems = new ArrayList<>();
        // With no tags nothing is returned, not even the label, so the caller gets no following
        // section at all.
        if (CollectionUtil.isEmpty(followTagList)) {
            Logg.e(TAG, "FollowTagList is empty: " + followTagList);
            return contactListItems;
        } else {
            Logg.d(TAG, "followTagList size: %d", followTagList.size());
        }

        contactListItems.add(new LabelListItem(
                -11,
                context.getString(R.string.chatui_contacts_label_my_following)));
        for (FollowTagBean followTagBean : followTagList) {
            // This reads users.size() before filtering, so every tag's users list must be
            // non-null, even for a tag that is filtered out.
            Logg.d(TAG, "tag: %s, tagId: %d, userCount: %d", followTagBean.tag, followTagBean.tagId, followTagBean.users.size());
            if (CollectionUtil.isNotEmpty(filterTagId)) {
                if (!filterTagId.contains(followTagBean.tagId)) {
                    continue;
                }
            }
            List<IContactListChildItem> userList = new ArrayList<>();
            if (followTagBean.users.isEmpty()) {
                // An empty tag reuses the recent-contacts empty message.
                userList.add(new EmptyViewChildItem(context.getString(R.string.chatui_group_create_recent_contacts_empty_msg)));
            } else {
                for (ShortUserInfo userInfo : followTagBean.users) {
                    // Followed users have no conversation here, so the child item gets null in
                    // that slot.
                    userList.add(new CreateGroupContactsChildItem(userInfo, null, callback));
                }
            }
            // Example: two tags, one of them with no users, and no filter give three items: the
            // label, then the empty tag with its placeholder child, then the other tag with its
            // users.
            contactListItems.add(new ContactTagListItem(
                    followTagBean.tagId,
                    followTagBean.tag,
                    userList));
        }
        return contactListItems;
    }

    /**
     * 获取“常用单聊”（不含群聊会话）
     */
    private static List<ConvBean> pickCommonConversations(List<ConvBean> conversationList) {
        List<ConvBean> commonConversations = new ArrayList<>();
        if (CollectionUtil.isEmpty(conversationList)) {
            return commonConversations;
        }
        for (ConvBean convBean : conversationList) {
            // Only conversations with convType 1 are kept; all others are dropped.
            if (convBean.convType == 1) {
                commonConversations.add(convBean);
            }
        }
        return commonConversations;
    }
}
