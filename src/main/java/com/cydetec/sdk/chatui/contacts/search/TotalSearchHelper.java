/*
 * Turns search responses into flat lists of rows for the search result adapter. Each parse method
 * returns one section: a LabelListItem header followed by one row per entry, or an empty list when
 * there is nothing to show. The header gets a click listener that opens SingleSearchActivity for
 * that category only when the caller asks for limited results and there are at least
 * DEFAULT_SIZE_OF_EACH_TYPE_IN_TOTAL_SEARCH entries. convertTotalSearchResult joins the contact,
 * group, account and message-record sections in that order and cuts each with limitResultSize,
 * which counts the header as a row.
 */
package com.cydetec.sdk.chatui.contacts.search;

import android.content.Context;
import android.view.View;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.java.Objects;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.listitem.EmptyResultListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.GroupTwoLineItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.LabelListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.MsgRecordTotalTwoLineItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.MyFollowingTwoLineItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.OfficialAccountOneLineListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.OneLineListItem;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.FollowTagBean;
import com.cydetec.sdk.im.bean.IMSearchBean;
import com.cydetec.sdk.im.bean.MsgRecordSearchBean;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no state; every method is static and works only on its arguments.
 */
class TotalSearchHelper {
    private static final String TAG = "TotalSearchHelper";

    /**
     * 首页搜索界面中每个分组默认显示的数值
     */
    public static final int DEFAULT_SIZE_OF_EACH_TYPE_IN_TOTAL_SEARCH = 3;

    /**
     * A null response gives an immutable empty list. Otherwise each section is cut to 3 rows
     * including its header. For example, 4 groups give a clickable label plus 4 rows, and only the
     * label and the first 2 groups are kept. With 2 groups the label has no listener and all 3
     * rows fit.
     */
    static List<IContactSearchResultListItem> convertTotalSearchResult(final Context context, final String keyword,
                                                                            IMSearchBean searchBean,
                                                                            ContactsOperationCallback callback) {
        if (searchBean == null) {
            return Collections.emptyList();
        }

        List<IContactSearchResultListItem> itemList = new ArrayList<>();
        // 请注意显示顺序，接口定义联系人在前（包括最近联系人、我关注的人）、群组居中，账号在最后，消息记录再最后
        List<IContactSearchResultListItem> listOfContact  = parseContactResult(context, keyword, callback,
                searchBean.commonConvList, searchBean.followTagList, true);
        List<IContactSearchResultListItem> listOfGroupConv = parseGroupResult(context, keyword, callback,
                searchBean.groupConvList, true);
        List<IContactSearchResultListItem> listOfAccount = parseAccountResult(context, keyword, callback,
                searchBean.accountList, true);
        // 增加消息记录的搜索
        List<IContactSearchResultListItem> listOfMsgRecord = parseMsgRecordResult(context, keyword, callback,
                searchBean.msgRecordSearchList, true);

        // The order of these calls sets the order of the sections on screen. Each cap applies to
        // one section, so at most 12 rows are returned.
        limitResultSize(itemList, listOfContact, DEFAULT_SIZE_OF_EACH_TYPE_IN_TOTAL_SEARCH);
        limitResultSize(itemList, listOfGroupConv, DEFAULT_SIZE_OF_EACH_TYPE_IN_TOTAL_SEARCH);
        limitResultSize(itemList, listOfAccount, DEFAULT_SIZE_OF_EACH_TYPE_IN_TOTAL_SEARCH);
        limitResultSize(itemList, listOfMsgRecord, DEFAULT_SIZE_OF_EACH_TYPE_IN_TOTAL_SEARCH);

        return itemList;
    }

    /**
     * Appends to dataDisplays instead of returning a new list, so several sections can be joined
     * into one list. It copies the first maxDataItemCount entries of itemList, or all of them when
     * itemList has that many or fewer. itemList must not be null, since its size is read first.
     */
    static void limitResultSize(List<IContactSearchResultListItem> dataDisplays,
                                      List<IContactSearchResultListItem> itemList, int maxDataItemCount) {
        if (itemList.size() > maxDataItemCount) {
            for (int i = 0; i < maxDataItemCount; i++) {
                dataDisplays.add(itemList.get(i));
            }
        } else {
            dataDisplays.addAll(itemList);
        }
    }

    /**
     * Merges followed users and the peers of recent conversations into one contact section, keyed
     * by ucid so that each person appears once.
     */
    static List<IContactSearchResultListItem> parseContactResult(final Context context, final String keyword,
                                                                 ContactsOperationCallback callback,
                                                                 List<ConvBean> commonConvList,
                                                                 List<FollowTagBean> followTagList,
                                                                 boolean limitResult) {
        List<IContactSearchResultListItem> result = new ArrayList<>();
        // A later put replaces an earlier one. A user in several follow tags keeps the last tag,
        // and a user who is also in a recent conversation ends up shown as a recent contact.
        HashMap<String, SearchContactInfo> uniqueContactInfos = new HashMap<>();
        // A null or empty followTagList is skipped, and the section is then built from recent
        // conversations alone.
        if (CollectionUtil.isNotEmpty(followTagList)) {
            Logg.d(TAG, "followTagList: size=%d", followTagList.size());
            for (FollowTagBean bean : followTagList) {
                for (ShortUserInfo userInfo : bean.users) {
                    uniqueContactInfos.put(userInfo.ucid, new SearchContactInfo(userInfo, bean.tag));
                }
            }
        }

        MyInfoBean myInfo = ChatUiSdk.getMyInfo();
        // Recent peers are added only when the current user's info is known, because getPeerInfo
        // is given myInfo.userId to find the peer in each conversation.
        if (myInfo != null && CollectionUtil.isNotEmpty(commonConvList)) {
            Logg.d(TAG, "uniqeContactInfos: size=%d", commonConvList.size());
            for (ConvBean convBean : commonConvList) {
                // 获取对方的基本信息
                ShortUserInfo shortUserInfo = ConvUiHelper.getPeerInfo(myInfo.userId, convBean);
                uniqueContactInfos.put(shortUserInfo.ucid,
                        new SearchContactInfo(shortUserInfo, context.getString(R.string.chatui_search_contacts_recent_conv)));
            }
        }

        // 生成ListItem
        if (uniqueContactInfos.size() > 0) {
            Logg.d(TAG, "uniqeContactInfos: size=%d", uniqueContactInfos.size());
            // The threshold uses the merged count after duplicates are removed. For example, 2
            // followed users plus 1 different recent peer make 3, which gives a clickable label;
            // the same user in both lists counts once.
            if (limitResult && uniqueContactInfos.size() >= DEFAULT_SIZE_OF_EACH_TYPE_IN_TOTAL_SEARCH) {
                result.add(new LabelListItem(context.getString(R.string.chatui_contacts_label_contacts),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // When the analytics bridge returns 1, the click ends here and no
                                // search page is opened; the other section headers follow the same
                                // rule.
                                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                    return;
                                }
                                // Opens the single-category search with type_contacts and the same
                                // keyword, so the user can see more than the capped section shows.
                                SingleSearchActivity.startSingleSeatchActivity(context,
                                        "type_contacts", keyword);
                            }
                        }));
            } else {
                result.add(new LabelListItem(context.getString(R.string.chatui_contacts_label_contacts),
                        null));
            }

            // HashMap iteration order is unspecified, so contacts do not appear in the order of
            // either input list.
            for (String ucid : uniqueContactInfos.keySet()) {
                SearchContactInfo searchContactInfo = uniqueContactInfos.get(ucid);
                // The second line fills the source template with either the follow tag or the
                // recent-conversation text stored in SearchContactInfo.from.
                result.add(new MyFollowingTwoLineItem(searchContactInfo.userInfo,
                        context.getString(R.string.chatui_contacts_search_result_source_template, searchContactInfo.from),
                        callback));
            }
        }
        return result;
    }

    /**
     * Has the same section shape as parseContactResult but merges nothing. It adds one
     * GroupTwoLineItem per group in input order, and its header opens type_group.
     */
    static List<IContactSearchResultListItem> parseGroupResult(final Context context,
                                                               final String keyword,
                                                               ContactsOperationCallback callback,
                                                               List<ConvBean> groupConvList,
                                                               boolean limitResult) {
        List<IContactSearchResultListItem> result = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(groupConvList)) {
            // The label becomes clickable at 3 or more groups, even though the section cut in
            // convertTotalSearchResult then shows only 2 of them.
            if (limitResult && groupConvList.size() >= DEFAULT_SIZE_OF_EACH_TYPE_IN_TOTAL_SEARCH) {
                result.add(new LabelListItem(context.getString(R.string.chatui_contacts_label_my_groups),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                    return;
                                }
                                SingleSearchActivity.startSingleSeatchActivity(context,
                                        "type_group", keyword);
                            }
                        }));
            } else {
                result.add(new LabelListItem(context.getString(R.string.chatui_contacts_label_my_groups),
                        null));
            }

            Logg.d(TAG, "groupConvList: size=%d", groupConvList.size());
            for (ConvBean groupConv : groupConvList) {
                result.add(new GroupTwoLineItem(groupConv, callback));
            }
        }
        return result;
    }

    /**
     * Builds the official-account section with one OfficialAccountOneLineListItem per account, in
     * input order. Its header opens type_account.
     */
    static List<IContactSearchResultListItem> parseAccountResult(final Context context,
                                                                 final String keyword,
                                                                 ContactsOperationCallback callback,
                                                                 List<AccountDetailInfo> accountList,
                                                                 boolean limitResult) {
        List<IContactSearchResultListItem> result = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(accountList)) {
            if (limitResult && accountList.size() >= DEFAULT_SIZE_OF_EACH_TYPE_IN_TOTAL_SEARCH) {
                result.add(new LabelListItem(context.getString(R.string.chatui_contacts_label_official_account),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                    return;
                                }
                                SingleSearchActivity.startSingleSeatchActivity(context,
                                        "type_account", keyword);
                            }
                        }));
            } else {
                result.add(new LabelListItem(context.getString(R.string.chatui_contacts_label_official_account),
                        null));
            }

            Logg.d(TAG, "accountList: size=%d", accountList.size());
            for (AccountDetailInfo groupConv : accountList) {
                result.add(new OfficialAccountOneLineListItem(groupConv, callback));
            }
        }
        return result;
    }

    /**
     * Builds the message-record section. Its rows are built from the record alone, without the
     * operation callback, and its header opens type_history.
     */
    static List<IContactSearchResultListItem> parseMsgRecordResult(final Context context,
                                                                 final String keyword,
                                                                 ContactsOperationCallback callback,
                                                                 List<MsgRecordSearchBean> msgRecordList,
                                                                 boolean limitResult) {
        List<IContactSearchResultListItem> result = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(msgRecordList)) {
            if (limitResult && msgRecordList.size() >= DEFAULT_SIZE_OF_EACH_TYPE_IN_TOTAL_SEARCH) {
                result.add(new LabelListItem(context.getString(R.string.chatui_contacts_label_msg_record),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                    return;
                                }
                                SingleSearchActivity.startSingleSeatchActivity(context,
                                        "type_history", keyword);
                            }
                        }));
            } else {
                result.add(new LabelListItem(context.getString(R.string.chatui_contacts_label_msg_record),
                        null));
            }

            Logg.d(TAG, "accountList: size=%d", msgRecordList.size());
            for (MsgRecordSearchBean msgRecord : msgRecordList) {
                result.add(new MsgRecordTotalTwoLineItem(msgRecord));
            }
        }
        return result;
    }

    /**
     * Builds the colleague section for remote results. A null or empty input returns an immutable
     * empty list, so callers should copy from the result, as limitResultSize does, rather than add
     * to it.
     */
    static List<IContactSearchResultListItem> convertColleagueList(final Context context, final String keyword,
                                                                 List<ShortUserInfo> contactSearchBean,
                                                                 final ContactsOperationCallback callback,
                                                                 boolean limitResult) {
        if (CollectionUtil.isEmpty(contactSearchBean)) {
            return Collections.emptyList();
        }

        // 生成ListItem
        List<IContactSearchResultListItem> result = new ArrayList<>();
        // Its header opens type_uc. The threshold counts colleagues only, while the cap applied by
        // the fragment also counts this label.
        if (limitResult && contactSearchBean.size() >= DEFAULT_SIZE_OF_EACH_TYPE_IN_TOTAL_SEARCH) {
            result.add(new LabelListItem(context.getString(R.string.chatui_contacts_search_result_label_colleague),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                return;
                            }
                            SingleSearchActivity.startSingleSeatchActivity(context,
                                    "type_uc", keyword);
                        }
                    }));
        } else {
            result.add(new LabelListItem(context.getString(R.string.chatui_contacts_search_result_label_colleague),
                    null));
        }
        // Adds one OneLineListItem per colleague in input order, and every row shares the same
        // callback.
        for (final ShortUserInfo userInfo : contactSearchBean) {
            result.add(new OneLineListItem(userInfo, callback));
        }

        return result;
    }

    /**
     * Returns a new mutable list holding exactly one EmptyResultListItem on each call, so no two
     * callers share the same list.
     */
    static List<IContactSearchResultListItem> getEmptyResultList() {
        List<IContactSearchResultListItem> resultList = new ArrayList<>(1);
        resultList.add(new EmptyResultListItem());
        return resultList;
    }

    /**
     * Pairs a user with the text that says where the user was found. Both values are checked with
     * requireNonNull at construction, so neither field starts out null.
     */
    public static class SearchContactInfo {
        public ShortUserInfo userInfo;
        public String from;

        public SearchContactInfo(ShortUserInfo userInfo, String from) {
            Objects.requireNonNull(userInfo);
            Objects.requireNonNull(from);
            this.userInfo = userInfo;
            this.from = from;
        }
    }
}
