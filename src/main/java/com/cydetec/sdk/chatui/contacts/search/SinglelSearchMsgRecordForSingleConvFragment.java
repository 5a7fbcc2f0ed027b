/*
 * Searches the message records of one conversation and lists the matches under a label naming that
 * conversation. The conversation id comes from the fragment arguments and is read in onCreateView
 * before the base layout is inflated. performSearch sends that id with the trimmed keyword. Each
 * message in the response is matched to one of the conversation's members, so every shown message
 * carries its sender's info. A null response, no messages or no members give the empty row, and a
 * failed request leaves the list unchanged.
 */
package com.cydetec.sdk.chatui.contacts.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.LabelListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.MsgRecordForSingleConvItem;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.bean.MsgRecordSearchBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class SinglelSearchMsgRecordForSingleConvFragment extends SinglelSearchFragment {
    /**
     * Bundle key under which the caller stores the conversation id as a long.
     */
    public static final String SINGLE_SEARCH_MSG_RECORD_CONV_ID = "com.cydetec.sdk.chatui.contacts.search.msg_record_convId";
    private long mConvId;
    private Subscription mSearchGroupSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parseArgument();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void parseArgument() {
        final Bundle arguments = getArguments();
        if (arguments != null) {
            // getLong returns 0 when the key is absent. The id also stays 0 when there are no
            // arguments, and 0 is the case reported with a toast.
            mConvId = arguments.getLong(SINGLE_SEARCH_MSG_RECORD_CONV_ID);
        }
        if (mConvId == 0) {
            ToastUtil.toast(getActivity(), R.string.chatui_chat_wrong_argument);
        }
    }

    @Override
    public void performSearch(String keyword) {
        super.performSearch(keyword);
        if (null != keyword) {
            keyword = keyword.trim(); //去除首尾的空格
        }

        mSearchGroupSubscription = IM.getInstance().searchConvMsgRecord(mConvId, keyword, new CallBackListener<MsgRecordSearchBean>() {
            @Override
            public void onResponse(MsgRecordSearchBean bean) {
                parseSearchResult(bean);
            }

            @Override
            public void onError(IMException e) {
                //暂无处理动作
            }
        });
    }

    private void parseSearchResult(MsgRecordSearchBean bean) {
        if (null == bean) {
            showEmptyItem();
        } else {
            List<IContactSearchResultListItem> itemList = new ArrayList<>();
            Map<String, ShortUserInfo> memberMap  = new HashMap<>();
            // The label and the items are added only when both lists are non-empty, so a result
            // with messages but no members ends as the empty row.
            if (CollectionUtil.isNotEmpty(bean.msgs) && CollectionUtil.isNotEmpty(bean.convMembers)) {
                itemList.add(new LabelListItem(getString(R.string.chatui_single_search_msg_record_label_left, bean.convTitle),
                        getString(R.string.chatui_single_search_msg_record_label_right), null));
                // Members are indexed by ucid so each sender is found with one map lookup; a
                // repeated ucid keeps the last member.
                for (ShortUserInfo member : bean.convMembers) {
                    memberMap.put(member.ucid, member);
                }
                for (Msg msg : bean.msgs) {
                    ShortUserInfo userInfo = memberMap.get(msg.getMsgFrom());
                    // A message whose sender is not among the members is left out. For example,
                    // three messages with one unknown sender give the label plus two items.
                    if (userInfo != null) {
                        itemList.add(new MsgRecordForSingleConvItem(msg, userInfo));
                    }
                }
            }

            // Once the label is added the list is not empty, even if every message was dropped.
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

}
