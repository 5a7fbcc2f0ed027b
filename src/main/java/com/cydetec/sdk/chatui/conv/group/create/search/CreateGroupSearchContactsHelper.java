/*
 * Turns contact search responses into the row lists shown by the create-group search screen.
 * convertList flattens followed contacts grouped by tag, and convertColleagueList handles remote
 * colleague users. Each of these two puts a section label before its rows and passes the
 * create-group callback into every user row. getEmptyResultList supplies the single placeholder
 * row shown when no search source produced anything.
 */
package com.cydetec.sdk.chatui.conv.group.create.search;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.bean.FollowTagBean;
import com.cydetec.sdk.chatui.component.contacts.search.listitem.CreateGroupSearchResultLabelListItem;
import com.cydetec.sdk.chatui.component.contacts.search.listitem.EmptyResultListItem;
import com.cydetec.sdk.chatui.component.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupContactsListCallback;
import com.cydetec.sdk.chatui.conv.group.create.search.childlist.ColleagueSearchResultListItem;
import com.cydetec.sdk.chatui.conv.group.create.search.childlist.MyFollowingSearchResultListItem;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CreateGroupSearchContactsHelper {
    private static final String TAG = "CreateGroupSearchContactsHelper";
    public static ChangeQuickRedirect changeQuickRedirect;

    CreateGroupSearchContactsHelper() {
    }

    @NonNull
    @AnyThread
    static List<IContactSearchResultListItem> convertList(@NonNull Context context,
                                                          @NonNull CreateGroupContactsListCallback callback, @Nullable List<FollowTagBean> beanList) {
        // A supported proxy result replaces the whole conversion, here and in the two methods
        // below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, callback, beanList}, null, changeQuickRedirect, true, 11566, new Class[]{Context.class, CreateGroupContactsListCallback.class, List.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // Returned even when no tags match, so the caller always gets a non-null, mutable list.
        List<IContactSearchResultListItem> listItems = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(beanList)) {
            // A single label heads all tags rather than one label per tag.
            listItems.add(new CreateGroupSearchResultLabelListItem(context.getString(R.string.chatui_contacts_label_my_following)));
            Logg.d(TAG, "followTagList: size=%d", beanList.size());
            // Rows are flattened in tag order, and each row's subtitle is the source template
            // filled with its tag name; a user listed under two tags appears twice. E.g. tags with
            // 2 and 1 users give 1 label + 3 rows = 4 items.
            for (FollowTagBean tagBean : beanList) {
                for (ShortUserInfo userInfo : tagBean.users) {
                    listItems.add(new MyFollowingSearchResultListItem(userInfo,
                            context.getString(R.string.chatui_contacts_search_result_source_template, tagBean.tag),
                            callback));
                }
            }
        }
        return listItems;
    }

    @NonNull
    @AnyThread
    static List<IContactSearchResultListItem> convertColleagueList(@NonNull Context context,
                                                                   @NonNull CreateGroupContactsListCallback callback, @Nullable List<ShortUserInfo> users) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, callback, users}, null, changeQuickRedirect, true, 11567, new Class[]{Context.class, CreateGroupContactsListCallback.class, List.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // With no users the shared Collections.emptyList is returned, which is immutable and
        // carries no label, unlike the mutable list from convertList.
        if (CollectionUtil.isEmpty(users)) {
            return Collections.emptyList();
        }
        List<IContactSearchResultListItem> results = new ArrayList<>();

        // Label first, then one colleague row per user in input order; e.g. 3 users give 4 items.
        results.add(new CreateGroupSearchResultLabelListItem(context.getString(R.string.chatui_contacts_search_result_label_colleague)));
        for (ShortUserInfo user : users) {
            results.add(new ColleagueSearchResultListItem(user, callback));
        }
        return results;
    }

    @NonNull
    static List<IContactSearchResultListItem> getEmptyResultList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11568, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // A fresh one-element list holding only the placeholder row, built on every call.
        List<IContactSearchResultListItem> emptyList = new ArrayList<>(1);
        emptyList.add(new EmptyResultListItem());
        return emptyList;
    }
}
