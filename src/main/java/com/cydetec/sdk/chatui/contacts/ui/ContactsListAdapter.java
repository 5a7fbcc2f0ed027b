/*
 * Feeds an expandable contacts list from a list of group items, each of which supplies its own
 * children, views, types and click handling; this adapter mostly forwards by position. It also
 * keeps a map from peer ucid to conversation, filled by setConvListStatus. Every child view
 * receives a callback that uses this map to show when the conversation began and when its last
 * message was sent. The update methods replace, append, prepend, insert at an index, drop leading
 * groups or slot in an organization group, and each one that changes the list then calls
 * notifyDataSetChanged.
 */
package com.cydetec.sdk.chatui.contacts.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.ui.childlist.IContactListChildItem;
import com.cydetec.sdk.chatui.contacts.ui.childlist.IConversationInfoCallback;
import com.cydetec.sdk.chatui.contacts.ui.listitem.IContactListItem;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ChatDateUtil;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录列表adapter 用于填充通讯录的列表内容
 */

public class ContactsListAdapter extends BaseExpandableListAdapter implements
        ExpandableListView.OnChildClickListener {
    private static final String TAG = "ContactsListAdapter";
    private final List<IContactListItem> mListItem = new ArrayList<>();
    /**
     * Keyed by the peer's ucid from ConvUiHelper.getPeerInfo; entries are added or overwritten but
     * never removed, and they are read only when a child renders.
     */
    private Map<String, ConvBean> mConvsMap = new HashMap<>();
    /**
     * Handed to every child view; because it reads mConvsMap at render time, the refresh after
     * setConvListStatus updates the shown times.
     */
    private IConversationInfoCallback mConversationInfoCallback = new IConversationInfoCallback() {
        @Override
        public void renderTimeSpan(ShortUserInfo userInfo, TextView additionFirstTv, TextView additionSecondTv) {
            // 显示会话创建时间和最后一条消息时间
            ConvBean convBean = getConvBeanForUser(userInfo);
            Context context = additionFirstTv.getContext();
            // Both lines show only when a conversation exists and has a latest message; otherwise
            // both are hidden, so reused rows do not keep old times.
            if (convBean != null && convBean.latestMsg != null) {
                additionFirstTv.setVisibility(View.VISIBLE);
                additionSecondTv.setVisibility(View.VISIBLE);
                additionFirstTv.setText(context.getResources()
                        .getString(R.string.chatui_addressbook_timeline_first)
                        + ChatDateUtil.formatTimeLine(convBean.createTime));
                additionSecondTv.setText(context.getResources()
                        .getString(R.string.chatui_addressbook_timeline_last)
                        + ChatDateUtil.formatTimeLine(convBean.latestMsg
                        .getSendTime()));
            } else {
                additionFirstTv.setVisibility(View.GONE);
                additionSecondTv.setVisibility(View.GONE);
            }
        }
    };
    private final LayoutInflater mLayoutInflater;

    public ContactsListAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * 从会话map中获取对应用户信息的会话
     */
    private ConvBean getConvBeanForUser(ShortUserInfo userInfo) {
        // Returns null for a null user or while no conversations have been set, so callers must
        // handle a missing conversation.
        if (mConvsMap.isEmpty() || userInfo == null) {
            return null;
        } else {
            return mConvsMap.get(userInfo.ucid);
        }

    }

    /**
     * 更新list列表，替换原有列表
     */
    public void updateList(List<IContactListItem> list) {
        updateList(list, true, false);
    }

    /**
     * 更新list列表
     *
     * @param replace 是否替换原有列表
     * @param before  不替换时是否在头部插入列表
     */
    public void updateList(List<IContactListItem> list, boolean replace, boolean before) {
        // With replace, the list is cleared first; otherwise, before prepends the whole list in
        // its order and false appends it. With [A,B] and [C], before gives [C,A,B], and otherwise
        // the result is [A,B,C].
        if (replace) {
            mListItem.clear();
            mListItem.addAll(list);
        } else {
            if (before) {
                mListItem.addAll(0, list);
            } else {
                mListItem.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 设置会话列表，用户展示会话最后一条消息的时间等
     */
    public void setConvListStatus(List<ConvBean> mConvs) {
        // Input that CollectionUtil.isEmpty accepts leaves the map untouched and skips the
        // refresh.
        if (CollectionUtil.isEmpty(mConvs)) {
            return;
        }
        for (ConvBean conv : mConvs) {
            ShortUserInfo shortUserInfo = ConvUiHelper.getPeerInfo(conv);
            // A later conversation with the same peer ucid replaces an earlier one.
            mConvsMap.put(shortUserInfo.ucid, conv);
        }
        notifyDataSetChanged();
    }

    /**
     * 更新list列表
     *
     * @param index      下标
     * @param items      数据
     */
    public void updateList(int index, List<IContactListItem> items) {
        // Accepts indexes 0 through size inclusive, and an index equal to size appends. With 3
        // groups, index 3 appends and index 4 does nothing.
        if (index < 0 || mListItem.size() < index) {
            return;
        }
        mListItem.addAll(index, items);
        notifyDataSetChanged();
    }

    /**
     * 移除列表头部的若干项
     */
    public void removeHeadItems(int items) {
        // Counts below 1 or above the list size are ignored.
        if (items <= 0 || mListItem.size() < items) {
            return;
        }
        if (items == mListItem.size()) {
            mListItem.clear();
            notifyDataSetChanged();
        } else {
            // Keeps only the positions from items onward: with 5 groups and items 2, groups 2 to 4
            // remain and the list holds 3.
            List<IContactListItem> items1 = new ArrayList<>(mListItem.size() - items);
            for (int i = 0; i < mListItem.size(); i++) {
                if (i >= items) {
                    items1.add(mListItem.get(i));
                }
            }
            mListItem.clear();
            mListItem.addAll(items1);
            notifyDataSetChanged();
        }
    }

    /**
     * 将组织结构插入到通讯录第二项（列表为空时作为第一项）
     */
    public void setOrgItem(IContactListItem item) {
        // An empty list takes the item at position 0; otherwise it goes at position 1, after the
        // first group, so [A,B] becomes [A,org,B].
        if (mListItem.size() == 0) {
            mListItem.add(item);
        } else {
            mListItem.add(1, item);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mListItem.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mListItem.get(groupPosition).getChildrenCount();
    }

    @Override
    public IContactListItem getGroup(int groupPosition) {
        return mListItem.get(groupPosition);
    }

    @Override
    public IContactListChildItem getChild(int groupPosition, int childPosition) {
        return mListItem.get(groupPosition).getChild(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so an id names a position, not a
        // contact.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        return mListItem.get(groupPosition).getView(mLayoutInflater, groupPosition, isExpanded,
                convertView, parent);
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return mListItem.get(groupPosition).getChild(childPosition)
                .getItemType();
    }

    @Override
    public int getGroupType(int groupPosition) {
        return mListItem.get(groupPosition).getItemType();
    }

    @Override
    public int getGroupTypeCount() {
        // Android expects getGroupType to return values from 0 up to this count minus one, so
        // every group item's type must fall in that range.
        return 4;
    }

    @Override
    public int getChildTypeCount() {
        // The same rule applies to children: each child's getItemType must be below 3.
        return 3;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        return mListItem.get(groupPosition)
                .getChild(childPosition)
                .getView(mLayoutInflater,
                        groupPosition,
                        childPosition,
                        isLastChild,
                        convertView,
                        parent,
                        mConversationInfoCallback);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        // The click is forwarded to the clicked child, and its return value tells the list whether
        // the click was handled.
        return mListItem.get(groupPosition)
                .getChild(childPosition)
                .onChildClick(parent, v, groupPosition, childPosition, id);
    }

}
