/*
 * Turns contact, subscription and group-conversation beans into the flat list of IContactListItem
 * rows that the contacts adapter shows. Labels become LabelListItem rows. Each contact group, the
 * org and each followed tag becomes a ContactTagListItem that holds its child rows. Accounts and
 * conversations map one to one onto SubcriptionListItem and GroupListItem. Member lists are sorted
 * with ContactsUtil.sortUserNameByPinYin before their children are built, and an empty member list
 * yields a single EmptyViewChildItem prompt instead.
 */
package com.cydetec.sdk.chatui.contacts.ui;

import android.content.Context;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.ui.childlist.ContactUserChildItem;
import com.cydetec.sdk.chatui.contacts.ui.childlist.EmptyViewChildItem;
import com.cydetec.sdk.chatui.contacts.ui.childlist.IContactListChildItem;
import com.cydetec.sdk.chatui.contacts.ui.listitem.ContactTagListItem;
import com.cydetec.sdk.chatui.contacts.ui.listitem.GroupListItem;
import com.cydetec.sdk.chatui.contacts.ui.listitem.IContactListItem;
import com.cydetec.sdk.chatui.contacts.ui.listitem.LabelListItem;
import com.cydetec.sdk.chatui.contacts.ui.listitem.SubcriptionListItem;
import com.cydetec.sdk.chatui.init.ContextHolder;
import com.cydetec.sdk.chatui.util.ContactsUtil;
import com.cydetec.sdk.im.bean.AccountListBean;
import com.cydetec.sdk.im.bean.ContactsInfo;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.FollowTagBean;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.ContactGroupCategory;
import com.cydetec.sdk.im.net.response.ContactGroupInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;

class ContactsListHelper {
    private static final String TAG = "ContactsListHelper";

    /**
     * System categories always get a plain label. Of the non-system categories, only the first one
     * with groups gets a label carrying the callback. Every category's groups are then appended in
     * order. groupListSize is set only in the non-system branch, so it holds the last non-system
     * category's group count, or 0 if there is none. Example: a system category with two groups
     * followed by a non-system one with none gives label -7, two group rows and, since the count
     * ends at 0, a trailing add-group label -8. A null categoryList returns an empty list.
     */
    static List<IContactListItem> convertGroupContactsList(List<ContactGroupCategory> categoryList, ContactsOperationCallback mOperationCallback) {
        List<IContactListItem> rst = new ArrayList<>();
        Context context = ContextHolder.appContext();
        boolean addLabelChange = false;
        int groupListSize = 0;
        if (categoryList != null) {
            for (ContactGroupCategory category : categoryList) {
                if (category != null) {
                    if (category.is_system_group_category) {
                        rst.add(new LabelListItem(-7, category.group_category_name));
                    } else {
                        groupListSize = category.group_list == null ? 0 : category.group_list.size();
                        if(!addLabelChange && groupListSize > 0) {
                            rst.add(new LabelListItem(-9, category.group_category_name, mOperationCallback));
                            addLabelChange = true;
                        }
                    }
                    List<ContactGroupInfo> groupList = category.group_list;
                    if (groupList != null) {
                        for (ContactGroupInfo group : groupList) {
                            convertAllGroupItems(group, rst, mOperationCallback);
                        }
                    }
                }
            }
            if(groupListSize == 0){
                rst.add(new LabelListItem(-8, context.getResources().getString(R.string.chatui_contacts_add_group), mOperationCallback));
            }
        }
        return rst;
    }

    /**
     * Puts the org item second. Example: group rows [label, groupA, groupB] become [label, org,
     * groupA, groupB], and the following label and tag rows are appended after them. When the
     * group conversion returns nothing, the org item is not added at all.
     */
    static List<IContactListItem> convertAllContactsGroupList(String orgName, ContactsInfo data, ContactsOperationCallback mOperationCallback) {
        List<IContactListItem> rst = new ArrayList<>();
        rst.addAll(ContactsListHelper.convertGroupContactsList(data.categoryList, mOperationCallback));
        IContactListItem items = convertOrgGroupItems(orgName, data.orgUserList, mOperationCallback);
        if(rst.size() != 0){
            rst.add(1, items);
        }
        rst.addAll(convertMyFollowContactsList(data, mOperationCallback));
        return rst;
    }

    /**
     * Returns an empty list for null data. Otherwise the following label -11 is always added, even
     * when no tag rows follow it.
     */
    static List<IContactListItem> convertMyFollowContactsList(ContactsInfo data, ContactsOperationCallback mOperationCallback) {
        List<IContactListItem> rst = new ArrayList<>();
        Context context = ContextHolder.appContext();
        if (data == null) {
            return rst;
        }
        rst.add(new LabelListItem(-11, context.getString(R.string.chatui_contacts_label_my_following)));
        convertMyFollowingItems(data.followTagList, rst, mOperationCallback);
        return rst;
    }

    /**
     * Returns an empty list for null data or a null subscribeList; otherwise it builds one row per
     * account in the order received.
     */
    static List<IContactListItem> convertSubscriptionList(AccountListBean data, ContactsOperationCallback callback) {
        List<IContactListItem> rst = new ArrayList<>();
        if (data == null || data.subscribeList == null) {
            return rst;
        }
        List<AccountDetailInfo> accountDetailInfos = data.subscribeList;
        for (AccountDetailInfo accountDetailInfo : accountDetailInfos) {
            Logg.d(TAG, "accountDetailInfo:  accountId: %s", accountDetailInfo.accountId);
            rst.add(new SubcriptionListItem(accountDetailInfo, callback));
        }
        return rst;
    }

    /**
     * Returns an empty list when data or groupConvList is null; otherwise it builds one
     * GroupListItem per conversation, in order.
     */
    static List<IContactListItem> convertConvGroupList(ContactsInfo data, ContactsOperationCallback callback) {
        List<IContactListItem> rst = new ArrayList<>();
        ContextHolder.appContext();
        if (data == null || data.groupConvList == null) {
            return rst;
        }
        List<ConvBean> groupConvBeans = data.groupConvList;
        for (ConvBean groupConvBean : groupConvBeans) {
            rst.add(new GroupListItem(groupConvBean, callback));
        }
        return rst;
    }

    /**
     * Appends one tag row with id -1 for a contact group. The third ContactUserChildItem argument
     * is true for users whose type is 2. The log shows the bean's group_member_count, not the list
     * size.
     */
    private static void convertAllGroupItems(ContactGroupInfo groupInfo, List<IContactListItem> rst, ContactsOperationCallback mOperationCallback) {
        List<IContactListChildItem> children = new ArrayList<>();
        List<ShortUserInfo> groupList = groupInfo.users;
        if (CollectionUtil.isEmpty(groupList)) {
            Logg.d(TAG, "groupList is empty: " + groupInfo);
            children.add(new EmptyViewChildItem(ContextHolder.appContext().getString(R.string.chatui_contacts_empty_groups_prompt)));
        } else {
            Logg.d(TAG, "groupList size: %d", groupInfo.group_member_count);
            ContactsUtil.sortUserNameByPinYin(groupList);
            for (ShortUserInfo shortUserInfo : groupList) {
                children.add(new ContactUserChildItem(shortUserInfo, mOperationCallback, shortUserInfo.type == 2));
            }
        }
        rst.add(new ContactTagListItem(-1, groupInfo.group_name, children));
    }

    /**
     * Builds the org row and returns it without appending, so the caller chooses its position. Its
     * header takes both the org name and the my-org label string.
     */
    private static IContactListItem convertOrgGroupItems(String org, List<ShortUserInfo> orgList, ContactsOperationCallback mOperationCallback) {
        Context context = ContextHolder.appContext();
        List<IContactListChildItem> children = new ArrayList<>();
        if (CollectionUtil.isEmpty(orgList)) {
            Logg.d(TAG, "OrgGroup is empty: " + orgList);
            children.add(new EmptyViewChildItem(ContextHolder.appContext().getString(R.string.chatui_contacts_empty_groups_prompt)));
        } else {
            Logg.d(TAG, "OrgGroup size: %d", orgList.size());
            ContactsUtil.sortUserNameByPinYin(orgList);
            for (ShortUserInfo shortUserInfo : orgList) {
                children.add(new ContactUserChildItem(shortUserInfo, mOperationCallback, shortUserInfo.type == 2));
            }
        }

        return new ContactTagListItem(-1, org, context.getString(R.string.chatui_contacts_label_my_org), children);
    }

    private static void convertMyFollowingItems(List<FollowTagBean> followTagList, List<IContactListItem> rst, ContactsOperationCallback mOperationCallback) {
        // A null or empty tag list adds no rows, so only the following label from the caller
        // remains.
        if (CollectionUtil.isEmpty(followTagList)) {
            Logg.e(TAG, "FollowTagList is empty: " + followTagList);
            return;
        }
        Logg.d(TAG, "followTagList size: %d", followTagList.size());
        for (FollowTagBean tagBean : followTagList) {
            // Each tag's users list must be non-null, since the log and the empty check read it
            // directly.
            Logg.d(TAG, "tag: %s, tagId: %d, userCount: %d", tagBean.tag, tagBean.tagId, tagBean.users.size());
            List<IContactListChildItem> children = new ArrayList<>();
            if (tagBean.users.isEmpty()) {
                children.add(new EmptyViewChildItem(getEmptyViewPromptMsg(tagBean.tagId)));
            } else {
                ContactsUtil.sortUserNameByPinYin(tagBean.users);
                for (ShortUserInfo shortUserInfo : tagBean.users) {
                    // Here each child's flag comes from the tag id being 2, not from the user's
                    // own type.
                    children.add(new ContactUserChildItem(shortUserInfo, mOperationCallback,
                            tagBean.tagId == 2));
                }
            }
            rst.add(new ContactTagListItem(tagBean.tagId, tagBean.tag, children));
        }
    }

    /**
     * Tag ids 1 and 2 get their own empty prompts. Any other id is logged as an error and gets the
     * generic unknown-group prompt.
     */
    private static CharSequence getEmptyViewPromptMsg(int tagId) {
        Context context = ContextHolder.appContext();
        switch (tagId) {
            case 1:
                return context.getString(R.string.chatui_contacts_list_empty_colleague_prompt);
            case 2:
                return context.getString(R.string.chatui_contacts_list_empty_client_or_owner_prompt);
            default:
                Logg.e(TAG, "unknown tagId: %d", tagId);
                return context.getString(R.string.chatui_contacts_list_unknown_group_prompt);
        }
    }
}
