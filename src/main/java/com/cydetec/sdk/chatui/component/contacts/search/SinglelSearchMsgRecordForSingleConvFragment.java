/*
 * Searches the messages of one conversation. The conversation id comes from the fragment arguments
 * and is read in onCreateView. Unlike the other tabs, it builds its rows directly: a label row
 * carrying the conversation title, then one MsgRecordForSingleConvItem for each message whose
 * sender appears in the returned member list. Each of these rows receives the GroupConvConfig that
 * was set through setmGroupConvConfig at the time the results are parsed.
 */
package com.cydetec.sdk.chatui.component.contacts.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.chatui.component.contacts.search.listitem.LabelListItem;
import com.cydetec.sdk.chatui.component.contacts.search.listitem.MsgRecordForSingleConvItem;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.bean.MsgRecordSearchBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.GroupConvConfig;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

/**
 * Desc: 搜索单个群聊天内容tab列表
 *
 */
public class SinglelSearchMsgRecordForSingleConvFragment extends SinglelSearchFragment {

    /**
     * Bundle key under which the caller supplies the conversation id as a long.
     */
    public static final String SINGLE_SEARCH_MSG_RECORD_CONV_ID = "com.cydetec.sdk.chatui.component.contacts.search.msg_record_convId";

    private Subscription mSearchGroupSubscription;
    /**
     * Stays 0 when the argument is missing; performSearch still sends that value to
     * searchConvMsgRecord.
     */
    private long mConvId;
    /**
     * Null unless setmGroupConvConfig has been called before results arrive; rows capture whatever
     * value is here when they are built.
     */
    private GroupConvConfig mGroupConvConfig;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before inflating, so mConvId is set by the time the view and adapter
        // exist.
        parseArgument();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void parseArgument() {
        final Bundle args = getArguments();
        if (args != null) {
            mConvId = args.getLong(SINGLE_SEARCH_MSG_RECORD_CONV_ID);
        }
        // getLong returns 0 for a missing key, and a null bundle leaves the field at 0 as well.
        // Either way the toast is shown, but the fragment continues.
        if (mConvId == 0) {
            ToastUtil.toast(getActivity(), R.string.chatui_chat_wrong_argument);
        }
    }

    @Override
    public void performSearch(String keyword) {
        super.performSearch(keyword);
        mSearchGroupSubscription = IM.getInstance().searchConvMsgRecord(mConvId, keyword != null ? keyword.trim() : keyword, new CallBackListener<MsgRecordSearchBean>() {
            @Override
            public void onResponse(final MsgRecordSearchBean msgRecordSearchBean) {
                parseSearchResult(msgRecordSearchBean);
            }

            @Override
            public void onError(IMException e) {

            }
        });
    }

    private void parseSearchResult(MsgRecordSearchBean msgRecordSearchBean) {
        if (msgRecordSearchBean == null) {
            showEmptyItem();
        } else {
            // 组装list数据
            List<IContactSearchResultListItem> itemList = new ArrayList<>();
            Map<Object, ShortUserInfo> infoMap = new HashMap<>();

            // Rows are added only when both messages and members are non-empty. Otherwise itemList
            // stays empty and the placeholder is shown.
            if (CollectionUtil.isNotEmpty(msgRecordSearchBean.msgs) && CollectionUtil.isNotEmpty(msgRecordSearchBean.convMembers)) {
                itemList.add(new LabelListItem(
                        getString(R.string.chatui_single_search_msg_record_label_left, msgRecordSearchBean.convTitle),
                        getString(R.string.chatui_single_search_msg_record_label_right),
                        null));

                // The map is keyed by member ucid; if two members share a ucid, the later entry
                // wins.
                for (ShortUserInfo shortUserInfo : msgRecordSearchBean.convMembers) {
                    infoMap.put(shortUserInfo.ucid, shortUserInfo);
                }

                for (Msg msg : msgRecordSearchBean.msgs) {
                    // A message whose sender is not in the map gets no row. For example, with
                    // three messages and no matching senders, only the label row remains, which is
                    // not empty, so the placeholder is not shown.
                    ShortUserInfo shortUserInfo = infoMap.get(msg.getMsgFrom());
                    if (shortUserInfo != null) {
                        itemList.add(new MsgRecordForSingleConvItem(msg, shortUserInfo, mGroupConvConfig));
                    }
                }
            }

            if (itemList.isEmpty()) {
                showEmptyItem();
            } else {
                mAdapter.updateItemList(itemList, true, true);
            }
        }
    }

    @Override
    public void cancelSearch() {
        if (mSearchGroupSubscription != null) {
            mSearchGroupSubscription.unsubscribe();
            mSearchGroupSubscription = null;
        }
    }

    /**
     * Only affects rows built after the call; rows already in the adapter keep the earlier config.
     */
    public void setmGroupConvConfig(GroupConvConfig groupConvConfig) {
        this.mGroupConvConfig = groupConvConfig;
    }
}
