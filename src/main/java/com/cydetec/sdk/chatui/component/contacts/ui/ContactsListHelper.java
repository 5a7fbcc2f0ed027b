/*
 * Builds the flat lists of IContactListItem rows that the contacts screens display. The rows come
 * from contact categories, the user's organization, followed tags, subscriptions and group
 * conversations. Each converter starts a new ArrayList and returns it, and
 * convertAllContactsGroupList chains three of them into one list. Member groups become a
 * ContactTagListItem holding IContactListChildItem children, with an EmptyViewChildItem
 * placeholder when a group has no users. Display strings are read through
 * ContextHolder.appContext(), and the ContactsOperationCallback is passed unchanged to every item
 * that accepts one.
 */
package com.cydetec.sdk.chatui.component.contacts.ui;

import android.content.Context;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.bean.ContactGroupCategory;
import com.cydetec.sdk.chatui.component.contacts.bean.ContactGroupInfo;
import com.cydetec.sdk.chatui.component.contacts.bean.ContactsInfo;
import com.cydetec.sdk.chatui.component.contacts.bean.FollowTagBean;
import com.cydetec.sdk.chatui.component.contacts.ui.childlist.ContactUserChildItem;
import com.cydetec.sdk.chatui.component.contacts.ui.childlist.EmptyViewChildItem;
import com.cydetec.sdk.chatui.component.contacts.ui.childlist.IContactListChildItem;
import com.cydetec.sdk.chatui.component.contacts.ui.listitem.ContactTagListItem;
import com.cydetec.sdk.chatui.component.contacts.ui.listitem.GroupListItem;
import com.cydetec.sdk.chatui.component.contacts.ui.listitem.IContactListItem;
import com.cydetec.sdk.chatui.component.contacts.ui.listitem.LabelListItem;
import com.cydetec.sdk.chatui.component.contacts.ui.listitem.SubcriptionListItem;
import com.cydetec.sdk.chatui.init.ContextHolder;
import com.cydetec.sdk.chatui.util.ContactsUtil;
import com.cydetec.sdk.im.bean.AccountListBean;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;

public class ContactsListHelper {
    private static final String TAG = "ContactsListHelper";



    /**
     * Package-private and empty; every member is static, so callers use the class without an
     * instance.
     */
    ContactsListHelper() {
    }

    /**
     * 转换为联系人所有分组分类
     */
    static List<IContactListItem> convertGroupContactsList(final List<ContactGroupCategory> groupContactsList,
                                                           final ContactsOperationCallback callback) {
        List<IContactListItem> list = new ArrayList<>();
        final Context context = ContextHolder.appContext();
        // A null input yields an empty list with no labels at all, unlike an empty input list,
        // which still gets the -8 prompt label below.
        if (groupContactsList == null) {
            return list;
        }
        // The flag limits the list to at most one -9 label, placed before the first non-system
        // category that has groups.
        boolean addAllGroupLabelFlag = false;
        int count = 0;
        for (final ContactGroupCategory groupCategory : groupContactsList) {
            if (groupCategory != null) {
                // System categories add a -7 label and leave count untouched.
                if (groupCategory.is_system_group_category) {
                    list.add(new LabelListItem(-7, groupCategory.group_category_name));
                } else {
                    // count is overwritten for every non-system category, so after the loop it
                    // holds the group_list size of the last non-system category seen, or 0 if
                    // there was none.
                    count = groupCategory.group_list == null ? 0 : groupCategory.group_list.size();
                    //显示全部群聊LabelListItem
                    if (!addAllGroupLabelFlag && count > 0) {
                        list.add(new LabelListItem(-9
                                , groupCategory.group_category_name
                                , callback));
                        addAllGroupLabelFlag = true;
                    }
                }
                // Groups of every category, system or not, become tag rows placed right after that
                // category's label.
                if (groupCategory.group_list != null) {
                    for (ContactGroupInfo group : groupCategory.group_list) {
                        convertAllGroupItems(group, list, callback);
                    }
                }
            }
        }
        // Example: categories [system S without groups, non-system N with 2 groups] give [-7 S, -9
        // N, tag, tag] and no prompt, while an empty category list gives only the -8 prompt.
        if (count == 0) {
            //没有群聊时添加提示LabelListItem
            list.add(new LabelListItem(-8
                    , context.getResources().getString(R.string.chatui_contacts_add_group)
                    , callback));
        }
        return list;
    }

    /**
     * 转换为联系人所有联系人组合
     *
     * @param myOrgName    所在组织名
     */
    static List<IContactListItem> convertAllContactsGroupList(final String myOrgName, final ContactsInfo allContacts, final ContactsOperationCallback operCallback) {
        List<IContactListItem> list = new ArrayList<>();
        // allContacts must be non-null, since it is dereferenced here without a check.
        list.addAll(convertGroupContactsList(allContacts.categoryList, operCallback));
        IContactListItem myOrg = convertOrgGroupItems(myOrgName, allContacts.orgUserList, operCallback);
        // A non-null categoryList always yields at least one row, so the organization row goes
        // directly after the first category row; when categoryList is null the list is empty and
        // the organization row is left out.
        if (list.size() != 0) {
            list.add(1, myOrg);
        }
        // Followed-tag rows always go last, after the category and organization rows.
        list.addAll(convertMyFollowContactsList(allContacts, operCallback));
        return list;
    }

    /**
     * 转换为联系人我的关注列表
     */
    static List<IContactListItem> convertMyFollowContactsList(final ContactsInfo group, final ContactsOperationCallback operCallback) {
        List<IContactListItem> list = new ArrayList<>();
        final Context context = ContextHolder.appContext();
        if (group == null) {
            return list;
        }

        // The -11 label is added even when followTagList is empty, so a non-null input never gives
        // an empty list.
        list.add(new LabelListItem(-11, context.getString(R.string.chatui_contacts_label_my_following)));

        convertMyFollowingItems(group.followTagList, list, operCallback);

        return list;
    }

    /**
     * Produces one SubcriptionListItem per subscribed account, in list order; a null bean or null
     * subscribeList gives an empty list.
     */
    static List<IContactListItem> convertSubscriptionList(final AccountListBean accountListBean, final ContactsOperationCallback operCallback) {
        List<IContactListItem> list = new ArrayList<>();
        if (accountListBean != null && accountListBean.subscribeList != null) {
            for (AccountDetailInfo accountDetailInfo : accountListBean.subscribeList) {
                Logg.d(TAG, "accountDetailInfo:  accountId: %s", accountDetailInfo.accountId);
                list.add(new SubcriptionListItem(accountDetailInfo, operCallback));
            }
        }
        return list;
    }

    /**
     * Wraps each group conversation in a GroupListItem in source order; a null input or null
     * groupConvList gives an empty list.
     */
    static List<IContactListItem> convertConvGroupList(ContactsInfo group, final ContactsOperationCallback operCallback) {
        List<IContactListItem> list = new ArrayList<>();
        final Context context = ContextHolder.appContext();
        if (group == null || group.groupConvList == null) {
            return list;
        }

        for (ConvBean conversationItem : group.groupConvList) {
            list.add(new GroupListItem(conversationItem, operCallback));
        }
        return list;
    }


    /**
     * 转换分组中的成员
     */
    private static void convertAllGroupItems(ContactGroupInfo group, List<IContactListItem> list, ContactsOperationCallback operCallback) {
        List<IContactListChildItem> childItems = new ArrayList<>();
        // A group with no users still gets a row, holding a single EmptyViewChildItem prompt, so
        // the group stays visible.
        if (CollectionUtil.isEmpty(group.users)) {
            Logg.d(TAG, "groupList is empty: " + group);
            childItems.add(new EmptyViewChildItem(ContextHolder.appContext().getString(R.string.chatui_contacts_empty_groups_prompt)));
        } else {
            Logg.d(TAG, "groupList size: %d", group.group_member_count);
            // Users are ordered by the pinyin of their names before child items are built, so rows
            // follow that order.
            ContactsUtil.sortUserNameByPinYin(group.users);
            for (ShortUserInfo element : group.users) {
                // The third argument is true only for users whose type is 2.
                childItems.add(new ContactUserChildItem(element, operCallback, element.type == 2));
            }
        }
        // Every member group row uses id -1, unlike followed-tag rows, which use their tagId.
        list.add(new ContactTagListItem(-1, group.group_name, childItems));

    }

    /**
     * 转换所在组织的成员
     */
    private static IContactListItem convertOrgGroupItems(String myOrgName, List<ShortUserInfo> myOrgList, ContactsOperationCallback operCallback) {
        final Context context = ContextHolder.appContext();
        List<IContactListChildItem> childItems = new ArrayList<>();
        // Follows the same pattern as convertAllGroupItems, but the row is returned to the caller
        // and carries both the organization name and the fixed my-org label.
        if (CollectionUtil.isEmpty(myOrgList)) {
            Logg.d(TAG, "OrgGroup is empty: " + myOrgList);
            childItems.add(new EmptyViewChildItem(ContextHolder.appContext().getString(R.string.chatui_contacts_empty_groups_prompt)));
        } else {
            Logg.d(TAG, "OrgGroup size: %d", myOrgList.size());
            ContactsUtil.sortUserNameByPinYin(myOrgList);
            for (ShortUserInfo element : myOrgList) {
                childItems.add(new ContactUserChildItem(element, operCallback, element.type == 2));
            }
        }
        return new ContactTagListItem(-1, myOrgName, context.getString(R.string.chatui_contacts_label_my_org), childItems);
    }

    private static void convertMyFollowingItems(List<FollowTagBean> tagList, List<IContactListItem> list, ContactsOperationCallback operCallback) {
        // A null or empty tag list adds nothing, leaving only the -11 label placed by the caller.
        if (CollectionUtil.isEmpty(tagList)) {
            Logg.e(TAG, "FollowTagList is empty: " + tagList);
            return;
        }
        Logg.d(TAG, "followTagList size: %d", tagList.size());
        for (FollowTagBean tagBean : tagList) {
            // tagBean.users must be non-null, because it is dereferenced here and below without a
            // check.
            Logg.d(TAG, "tag: %s, tagId: %d, userCount: %d", tagBean.tag, tagBean.tagId, tagBean.users.size());
            List<IContactListChildItem> childItems = new ArrayList<>();

            if (tagBean.users.isEmpty()) {
                // The placeholder text depends on the tag's id (see getEmptyViewPromptMsg).
                childItems.add(new EmptyViewChildItem(getEmptyViewPromptMsg(tagBean.tagId)));
            } else {
                ContactsUtil.sortUserNameByPinYin(tagBean.users);
                for (ShortUserInfo element : tagBean.users) {
                    // Here the flag comes from the tag, not the user: every user under tag 2 gets
                    // true, whatever their own type.
                    childItems.add(new ContactUserChildItem(element, operCallback, tagBean.tagId == 2));
                }
            }
            list.add(new ContactTagListItem(tagBean.tagId, tagBean.tag, childItems));
        }
    }

    /**
     * Maps tagId 1 and 2 to their own empty-list prompts; any other id is logged as an error and
     * gets the generic unknown-group prompt.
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
