/*
 * Turns the results of a combined search into flat lists of rows for the contacts search screen.
 * convertTotalSearchResult sends each category of an IMSearchBean through its parse method, then
 * keeps at most three rows per category. Every parse method emits a header row first and then one
 * row per hit. The header can be clicked to open SingleSearchActivity for that category only when
 * the category has more than two hits, which is exactly when trimming hides some of them.
 * convertColleagueList and getEmptyResultList build the same kind of rows for other callers.
 */
package com.cydetec.sdk.chatui.component.contacts.search;

import android.content.Context;
import android.view.View;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.java.Objects;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.bean.FollowTagBean;
import com.cydetec.sdk.chatui.component.contacts.bean.IMSearchBean;
import com.cydetec.sdk.chatui.component.contacts.search.listitem.EmptyResultListItem;
import com.cydetec.sdk.chatui.component.contacts.search.listitem.GroupTwoLineItem;
import com.cydetec.sdk.chatui.component.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.chatui.component.contacts.search.listitem.LabelListItem;
import com.cydetec.sdk.chatui.component.contacts.search.listitem.MsgRecordTotalTwoLineItem;
import com.cydetec.sdk.chatui.component.contacts.search.listitem.MyFollowingTwoLineItem;
import com.cydetec.sdk.chatui.component.contacts.search.listitem.OfficialAccountOneLineListItem;
import com.cydetec.sdk.chatui.component.contacts.search.listitem.OneLineListItem;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.MsgRecordSearchBean;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TotalSearchHelper {

    private static final String TAG = "TotalSearchHelper";

    /**
     * Counts the header row as well, so a category shows its header plus at most two hits.
     */
    public static final int DEFAULT_SIZE_OF_EACH_TYPE_IN_TOTAL_SEARCH = 3;

    /**
     * Package-private and empty; the helpers are all static, so no state is shared between calls.
     */
    TotalSearchHelper() {
    }

    /**
     * Result order is fixed: contacts, groups, official accounts, then message records. A null
     * bean gives an immutable empty list, so callers must not add to that result.
     */
    static List<IContactSearchResultListItem> convertTotalSearchResult(
            Context context, String keyword, IMSearchBean bean, ContactsOperationCallback callback) {
        if (bean == null) {
            return Collections.emptyList();
        }

        List<IContactSearchResultListItem> results = new ArrayList<>();
        List<IContactSearchResultListItem> contactResults;
        List<IContactSearchResultListItem> groupResults;
        List<IContactSearchResultListItem> accountResults;
        List<IContactSearchResultListItem> msgRecordResults;

        // Both flags are true here. limitSize makes headers clickable when a category has more
        // than two hits, and showType tags each row with its category name.
        contactResults = parseContactResult(context, keyword, callback, bean.commonConvList, bean.followTagList, true, true);
        groupResults = parseGroupResult(context, keyword, callback, bean.groupConvList, true, true);
        accountResults = parseAccountResult(context, keyword, callback, bean.accountList, true, true);
        msgRecordResults = parseMsgRecordResult(context, keyword, callback, bean.msgRecordSearchList, true, true);

        // Example: five groups parse to six rows (header plus five), and only the header and the
        // first two groups are kept. Two groups parse to three rows, which are all kept, and that
        // header has no click listener.
        limitResultSize(results, contactResults, DEFAULT_SIZE_OF_EACH_TYPE_IN_TOTAL_SEARCH);
        limitResultSize(results, groupResults, DEFAULT_SIZE_OF_EACH_TYPE_IN_TOTAL_SEARCH);
        limitResultSize(results, accountResults, DEFAULT_SIZE_OF_EACH_TYPE_IN_TOTAL_SEARCH);
        limitResultSize(results, msgRecordResults, DEFAULT_SIZE_OF_EACH_TYPE_IN_TOTAL_SEARCH);

        return results;
    }

    /**
     * Copies the first maxSize rows of source into dest, or all of source when it is no longer
     * than that. source must not be null; the parse methods here always return a list.
     */
    static void limitResultSize(List<IContactSearchResultListItem> dest, List<IContactSearchResultListItem> source, int maxSize) {
        if (source.size() > maxSize) {
            for (int i = 0; i < maxSize; i++) {
                dest.add(source.get(i));
            }
        } else {
            dest.addAll(source);
        }
    }

    /**
     * Merges followed users and recent conversation peers into one contact list with no
     * duplicates. Each contact's second line names where it was found.
     */
    static List<IContactSearchResultListItem> parseContactResult(
            final Context context, final String keyword, ContactsOperationCallback callback,
            List<ConvBean> uniqeContactInfos, List<FollowTagBean> followTagList, boolean limitSize, boolean showType) {
        List<IContactSearchResultListItem> results = new ArrayList<>();
        // Keyed by ucid, so a user found more than once gives a single row holding the last source
        // written.
        Map<String, TotalSearchHelper.SearchContactInfo> uniqueContacts = new HashMap<>();

        if (CollectionUtil.isNotEmpty(followTagList)) {
            Logg.d(TAG, "followTagList: size=%d", followTagList.size());
            // Follow tags are read first, so a user listed under several tags keeps the last tag
            // seen.
            for (FollowTagBean followTagBean : followTagList) {
                for (ShortUserInfo userInfo : followTagBean.users) {
                    uniqueContacts.put(userInfo.ucid, new TotalSearchHelper.SearchContactInfo(userInfo, followTagBean.tag));
                }
            }
        }

        // Recent conversations are skipped when there is no current-user info, because the peer of
        // a conversation is resolved against myInfoBean.userId.
        MyInfoBean myInfoBean = ChatUiSdk.getMyInfo();
        if (myInfoBean != null && CollectionUtil.isNotEmpty(uniqeContactInfos)) {
            Logg.d(TAG, "uniqeContactInfos: size=%d", uniqeContactInfos.size());
            // These entries overwrite follow-tag entries with the same ucid, so a followed user
            // with a recent conversation is shown as coming from recent conversations.
            for (ConvBean convBean : uniqeContactInfos) {
                ShortUserInfo userInfo = ConvUiHelper.getPeerInfo(myInfoBean.userId, convBean);
                uniqueContacts.put(userInfo.ucid,
                        new TotalSearchHelper.SearchContactInfo(userInfo, context.getString(R.string.chatui_search_contacts_recent_conv)));
            }
        }

        if (uniqueContacts.size() > 0) {
            Logg.d(TAG, "uniqeContactInfos: size=%d", uniqueContacts.size());
            // The threshold uses the number of unique contacts after merging, not the size of
            // either input list.
            if (limitSize && uniqueContacts.size() > 2) {
                LabelListItem labelListItem = new LabelListItem(
                        context.getString(R.string.chatui_group_create_contacts_recent_contacts),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SingleSearchActivity.startSingleSeatchActivity(context, "type_contacts", keyword);
                            }
                        });
                results.add(labelListItem);
            } else {
                LabelListItem labelListItem = new LabelListItem(context.getString(R.string.chatui_group_create_contacts_recent_contacts), null);
                results.add(labelListItem);
            }
            Set<String> keySet = uniqueContacts.keySet();
            String label = null;
            if (showType) {
                label = context.getString(R.string.chatui_group_create_contacts_recent_contacts);
            }
            // Rows follow HashMap iteration order, which is not the input order, so the two rows
            // kept in the combined view are not chosen by recency.
            for (String key : keySet) {
                TotalSearchHelper.SearchContactInfo info = uniqueContacts.get(key);
                // The second line is the source-template string filled with info.from, which is
                // either a follow tag or the recent-conversation string.
                MyFollowingTwoLineItem item = new MyFollowingTwoLineItem(info.userInfo,
                        context.getString(R.string.chatui_contacts_search_result_source_template, info.from),
                        callback,
                        label);
                results.add(item);
            }
        }

        return results;
    }

    /**
     * Builds a header row and then one GroupTwoLineItem per group conversation, in input order. An
     * empty input gives an empty list with no header.
     */
    static List<IContactSearchResultListItem> parseGroupResult(
            final Context context, final String keyword, ContactsOperationCallback callback, List<ConvBean> groupConvList, boolean limitSize, boolean showType) {
        List<IContactSearchResultListItem> results = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(groupConvList)) {
            // "type_group" tells SingleSearchActivity to search groups only. The header is
            // clickable only when more than two groups exist and trimming is in use.
            if (limitSize && groupConvList.size() > 2) {
                LabelListItem labelListItem = new LabelListItem(
                        context.getString(R.string.chatui_contacts_label_my_groups),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SingleSearchActivity.startSingleSeatchActivity(context, "type_group", keyword);
                            }
                        });
                results.add(labelListItem);
            } else {
                LabelListItem labelListItem = new LabelListItem(context.getString(R.string.chatui_contacts_label_my_groups), null);
                results.add(labelListItem);
            }
            Logg.d(TAG, "groupConvList: size=%d", groupConvList.size());
            String label = null;
            if (showType) {
                label = context.getString(R.string.chatui_contacts_label_my_groups);
            }
            for (ConvBean bean : groupConvList) {
                GroupTwoLineItem item = new GroupTwoLineItem(bean, callback, label);
                results.add(item);
            }
        }

        return results;
    }

    /**
     * Same shape as parseGroupResult, for official accounts, each shown as a one-line row with the
     * callback attached.
     */
    static List<IContactSearchResultListItem> parseAccountResult(
            final Context context, final String keyword, ContactsOperationCallback callback, List<AccountDetailInfo> accountList, boolean limitSize, boolean showType) {
        List<IContactSearchResultListItem> results = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(accountList)) {
            if (limitSize && accountList.size() > 2) {
                LabelListItem accountLabelListItem = new LabelListItem(
                        context.getString(R.string.chatui_contacts_label_official_account),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // "type_account" chooses the official-account search in
                                // SingleSearchActivity.
                                SingleSearchActivity.startSingleSeatchActivity(context, "type_account", keyword);
                            }
                        });
                results.add(accountLabelListItem);
            } else {
                LabelListItem accountLabelListItem = new LabelListItem(context.getString(R.string.chatui_contacts_label_official_account), null);
                results.add(accountLabelListItem);
            }
            Logg.d(TAG, "accountList: size=%d", accountList.size());
            String label = null;
            if (showType) {
                label = context.getString(R.string.chatui_contacts_label_official_account);
            }
            for (AccountDetailInfo info : accountList) {
                OfficialAccountOneLineListItem accountItem = new OfficialAccountOneLineListItem(info, callback, label);
                results.add(accountItem);
            }
        }

        return results;
    }

    /**
     * Builds a header and one row per message-record match. Unlike the other categories, these
     * rows get no ContactsOperationCallback, only the optional category label.
     */
    static List<IContactSearchResultListItem> parseMsgRecordResult(
            final Context context, final String keyword, ContactsOperationCallback callback,
            List<MsgRecordSearchBean> msgRecordResults, boolean limitSize, boolean showType) {
        List<IContactSearchResultListItem> results = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(msgRecordResults)) {
            if (limitSize && msgRecordResults.size() > 2) {
                LabelListItem labelListItem = new LabelListItem(
                        context.getString(R.string.chatui_contacts_label_msg_record),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // "type_history" chooses the message-record search in
                                // SingleSearchActivity.
                                SingleSearchActivity.startSingleSeatchActivity(context, "type_history", keyword);
                            }
                        });
                results.add(labelListItem);
            } else {
                LabelListItem labelListItem = new LabelListItem(context.getString(R.string.chatui_contacts_label_msg_record), null);
                results.add(labelListItem);
            }
            // The log text says accountList, but the size logged is that of the message-record
            // list.
            Logg.d(TAG, "accountList: size=%d", msgRecordResults.size());
            String label = null;
            if (showType) {
                label = context.getString(R.string.chatui_contacts_label_msg_record);
            }
            for (MsgRecordSearchBean info : msgRecordResults) {
                MsgRecordTotalTwoLineItem convItem = new MsgRecordTotalTwoLineItem(info, label);
                results.add(convItem);
            }
        }

        return results;
    }

    /**
     * Builds colleague rows in the same shape as the parse methods. convertTotalSearchResult does
     * not call it, so callers apply their own trimming if needed.
     */
    static List<IContactSearchResultListItem> convertColleagueList(final Context context, final String keyword,
                                                                   List<ShortUserInfo> colleagueSearchResults, ContactsOperationCallback callback,
                                                                   boolean limitSize, boolean showType) {
        // Returns early with an immutable empty list, so no header is produced when there are no
        // colleagues.
        if (CollectionUtil.isEmpty(colleagueSearchResults)) {
            return Collections.emptyList();
        }

        List<IContactSearchResultListItem> results = new ArrayList<>();

        if (limitSize && colleagueSearchResults.size() > 2) {
            LabelListItem labelListItem = new LabelListItem(
                    context.getString(R.string.chatui_contacts_search_result_label_colleague),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // "type_uc" chooses the colleague search in SingleSearchActivity.
                            SingleSearchActivity.startSingleSeatchActivity(context, "type_uc", keyword);
                        }
                    });
            results.add(labelListItem);
        } else {
            LabelListItem labelListItem = new LabelListItem(context.getString(R.string.chatui_contacts_search_result_label_colleague), null);
            results.add(labelListItem);
        }

        // With showType false the label stays null, and rows carry no category tag.
        String label = null;
        if (showType) {
            label = context.getString(R.string.chatui_contacts_search_result_label_colleague);
        }
        for (ShortUserInfo info : colleagueSearchResults) {
            OneLineListItem item = new OneLineListItem(info, callback, label);
            results.add(item);
        }

        return results;
    }

    /**
     * Returns a new mutable list holding a single EmptyResultListItem, which callers can show in
     * place of results when nothing matched.
     */
    static List<IContactSearchResultListItem> getEmptyResultList() {
        List<IContactSearchResultListItem> list = new ArrayList<>(1);
        EmptyResultListItem item = new EmptyResultListItem();
        list.add(item);
        return list;
    }

    /**
     * Pairs a matched user with the text describing where the match came from. parseContactResult
     * stores these by ucid while merging sources.
     */
    public static class SearchContactInfo {
        public ShortUserInfo userInfo;
        public String from;

        public SearchContactInfo(ShortUserInfo userInfo, String from) {
            // Both fields are checked before being stored, so every SearchContactInfo built here
            // has a user and a source string for the row template.
            Objects.requireNonNull(userInfo);
            Objects.requireNonNull(from);
            this.userInfo = userInfo;
            this.from = from;
        }
    }
}
