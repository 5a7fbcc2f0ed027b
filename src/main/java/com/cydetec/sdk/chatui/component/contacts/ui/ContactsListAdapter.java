/*
 * Backs an ExpandableListView with a list of group items, each supplying its own children, view
 * types, views and child click handling, so the adapter mostly forwards by position. A second
 * store maps a peer ucid to its ConvBean; each child view receives a callback that looks the user
 * up there to fill or hide the first and last timeline labels. The updateList variants,
 * removeHeadItems and setOrgItem change the group list and then notify the list to redraw.
 */
package com.cydetec.sdk.chatui.component.contacts.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.ui.childlist.IContactListChildItem;
import com.cydetec.sdk.chatui.component.contacts.ui.childlist.IConversationInfoCallback;
import com.cydetec.sdk.chatui.component.contacts.ui.listitem.IContactListItem;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ChatDateUtil;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsListAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener {
    private static final String TAG = "ContactsListAdapter";

    private final List<IContactListItem> mListItem = new ArrayList<>();

    private final LayoutInflater mLayoutInflater;

    /**
     * ConvBean 里面记录了 时间线 等小灰条数据
     * Map key：peerId.  value：ConvBean
     */
    private Map<String, ConvBean> mConvsMap = new HashMap<>();

    /**
     * Passed to every child view: both labels show only when a conversation exists and has a
     * latest message, the first using the conversation createTime and the last using that
     * message's send time; otherwise both are set GONE, which also clears labels left on a
     * recycled row.
     */
    private IConversationInfoCallback mConversationInfoCallback = new IConversationInfoCallback() {
        @Override
        public void renderTimeSpan(ShortUserInfo userInfo, TextView startTime, TextView endTime) {
            ConvBean conv = getConvBeanForUser(userInfo);
            Context context = startTime.getContext();
            if (conv != null && conv.latestMsg != null) {
                startTime.setVisibility(View.VISIBLE);
                endTime.setVisibility(View.VISIBLE);
                startTime.setText(context.getResources().getString(R.string.chatui_addressbook_timeline_first) + ChatDateUtil.formatTimeLine(conv.createTime));
                endTime.setText(context.getResources().getString(R.string.chatui_addressbook_timeline_last) + ChatDateUtil.formatTimeLine(conv.latestMsg.getSendTime()));
            } else {
                startTime.setVisibility(View.GONE);
                endTime.setVisibility(View.GONE);
            }
        }
    };

    public ContactsListAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }


    /**
     * Returns null for a null user or while no conversations have been stored, and also when the
     * user's ucid has no entry.
     */
    private ConvBean getConvBeanForUser(ShortUserInfo info) {
        if (!mConvsMap.isEmpty() && info != null) {
            return mConvsMap.get(info.ucid);
        }
        return null;
    }

    public void updateList(List<IContactListItem> list) {
        updateList(list, true, false);
    }

    /**
     * isResetData takes precedence over isHeader: reset replaces everything, isHeader prepends,
     * and neither appends. For example, with items [A,B] and list [C], reset gives [C], header
     * gives [C,A,B], and append gives [A,B,C].
     */
    public void updateList(List<IContactListItem> list, boolean isResetData, boolean isHeader) {
        if (isResetData) {
            mListItem.clear();
            mListItem.addAll(list);
        } else if (isHeader) {
            mListItem.addAll(0, list);
        } else {
            mListItem.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * A null or empty list changes nothing; entries are added or replaced by peer ucid and never
     * removed, so conversations from earlier calls stay in the map.
     */
    public void setConvListStatus(List<ConvBean> convBeanList) {
        if (CollectionUtil.isEmpty(convBeanList)) return;
        for (ConvBean convBean : convBeanList) {
            mConvsMap.put(ConvUiHelper.getPeerInfo(convBean).ucid, convBean);
        }
        notifyDataSetChanged();
    }

    /**
     * A position equal to the current size appends; a negative or larger position is ignored
     * without notifying.
     */
    public void updateList(int position, List<IContactListItem> list) {
        if (position >= 0 && mListItem.size() >= position) {
            mListItem.addAll(position, list);
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps only the items from index firstVisible onward. For example, with 10 items and
     * firstVisible 3, the 7 items formerly at 3 to 9 remain at 0 to 6; firstVisible 0 or beyond
     * the size does nothing.
     */
    public void removeHeadItems(int firstVisible) {
        if (firstVisible > 0 && mListItem.size() >= firstVisible) {

            if (firstVisible == mListItem.size()) {
                mListItem.clear();
                notifyDataSetChanged();
                return;
            }

            List<IContactListItem> tempList = new ArrayList<>(mListItem.size() - firstVisible);
            for (int i = 0; i < mListItem.size(); i++) {
                if (i >= firstVisible) {
                    tempList.add(mListItem.get(i));
                }
            }
            mListItem.clear();
            mListItem.addAll(tempList);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes every item equal to any in the argument; a null argument is ignored.
     */
    public void removetData(List<IContactListItem> listItemList) {
        if (listItemList != null) {
            mListItem.removeAll(listItemList);
        }
    }

    /**
     * Into an empty list the item goes first; otherwise it is inserted at index 1, right after the
     * current first item.
     */
    public void setOrgItem(IContactListItem item) {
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

    /**
     * Ids are plain positions and hasStableIds is false, so ids do not follow an item once the
     * list is changed.
     */
    @Override
    public long getGroupId(int groupPosition) {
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

    /**
     * getGroupType must return a value from 0 to 3, so every item's getItemType has to stay in
     * that range for view recycling to work.
     */
    @Override
    public int getGroupTypeCount() {
        return 4;
    }

    /**
     * Child item types must fall between 0 and 2.
     */
    @Override
    public int getChildTypeCount() {
        return 3;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return mListItem.get(groupPosition).getItemType();
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return mListItem.get(groupPosition).getChild(childPosition).getItemType();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return mListItem.get(groupPosition).getView(mLayoutInflater, groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return mListItem.get(groupPosition).getChild(childPosition).getView(mLayoutInflater, groupPosition, childPosition, isLastChild, convertView, parent, mConversationInfoCallback);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * The child decides whether the click is consumed; its return value goes straight back to the
     * ExpandableListView.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return mListItem.get(groupPosition).getChild(childPosition).onChildClick(parent, v, groupPosition, childPosition, id);
    }
}
