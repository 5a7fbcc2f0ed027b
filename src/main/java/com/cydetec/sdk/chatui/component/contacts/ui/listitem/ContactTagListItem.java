/*
 * Models one expandable tag header in the contacts list, together with the child rows it owns. The
 * constructors store the tag id, name, optional group label and child list, and compute the member
 * count shown in the header once. getView binds that state into a new or recycled header row
 * through a ViewHolder kept in the view's tag, and picks the arrow icon from the expanded flag the
 * list passes in. getChildrenCount, getChild and getChildren all read the same list object that
 * was passed to the constructor.
 */
package com.cydetec.sdk.chatui.component.contacts.ui.listitem;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.ui.childlist.EmptyViewChildItem;
import com.cydetec.sdk.chatui.component.contacts.ui.childlist.IContactListChildItem;
import com.cydetec.sdk.chatui.util.ViewHelper;

import java.util.List;

/**
 *
 * 通讯录列表中的标签
 */
public class ContactTagListItem implements IContactListItem {

    private final int mTagId;
    private final CharSequence mTagName;
    /**
     * The three-argument constructor leaves this null, and getView then hides the group label
     * view.
     */
    private CharSequence mTagGroupName; // 用来表示用户所属的一个分组
    /**
     * This is computed only at construction, so later changes to the shared child list do not
     * update the count shown in the header.
     */
    private int mTagGroupNum;
    private final List<IContactListChildItem> mChildItemList;

    public ContactTagListItem(int tagId, CharSequence tagName, CharSequence tagGroupName, List<IContactListChildItem> childItemList) {
        // This constructor delegates first so that the final fields and the count are set there;
        // the group name is assigned afterwards.
        this(tagId, tagName, childItemList);
        this.mTagGroupName = tagGroupName;
    }

    public ContactTagListItem(int tagId, CharSequence tagName,  List<IContactListChildItem> childItemList) {
        this.mTagId = tagId;
        this.mTagName = tagName;
        this.mChildItemList = childItemList;
        buildGroupNumber(childItemList);
    }

    // 只有一个空视图子项时，人数记为 0
    private void buildGroupNumber(List<IContactListChildItem> list) {
        // A null list gives 0. For example, three children show "(3)", while a list holding only
        // one EmptyViewChildItem shows "(0)" even though getChildrenCount() still returns 1.
        mTagGroupNum = list == null? 0:list.size();
        if (mTagGroupNum == 1  && list.get(0) instanceof EmptyViewChildItem) {
            mTagGroupNum = 0;
        }
    }

    @Override
    public View getView(LayoutInflater layoutInflater, int position, boolean isExpanded, View convertView, ViewGroup parent) {
        View result = convertView;
        ViewHolder viewHolder;
        if (result == null) {
            result = layoutInflater.inflate(R.layout.chatui_contacts_list_tag_item, parent, false);
            viewHolder = new ViewHolder(result);
            result.setTag(viewHolder);
        } else {
            // A reused convertView must come from this same layout, so that its tag is this
            // ViewHolder and the cast succeeds.
            viewHolder = (ViewHolder) result.getTag();
        }

        viewHolder.tagNameTextView.setText(mTagName);

        // Both branches set visibility because a recycled row may still show the previous tag's
        // group label.
        if (!TextUtils.isEmpty(mTagGroupName)) {
            viewHolder.tagGroupNameTextView.setVisibility(View.VISIBLE);
            viewHolder.tagGroupNameTextView.setText(mTagGroupName);
        } else {
            viewHolder.tagGroupNameTextView.setVisibility(View.GONE);
        }

        viewHolder.tagGroupNumberTextView.setVisibility(View.VISIBLE);
        viewHolder.tagGroupNumberTextView.setText("(" + mTagGroupNum + ")");


        final int indicatorResId;
        // The item does not track its own expanded state, so the caller supplies it on each bind.
        if (isExpanded) {
            indicatorResId = R.drawable.chatui_contacts_list_arrow_down;
        } else {
            indicatorResId = R.drawable.chatui_contacts_list_arrow_right;
        }
        viewHolder.expandIndicatorImageView.setImageResource(indicatorResId);
        return result;
    }

    @Override
    public int getChildrenCount() {
        return mChildItemList.size();
    }

    @Override
    public IContactListChildItem getChild(int childPosition) {
        return mChildItemList.get(childPosition);
    }

    @Override
    public List<IContactListChildItem> getChildren() {
        return mChildItemList;
    }

    @Override
    public String getGroupItemName() {
        // A null tag name makes this throw NullPointerException, whereas setText in getView
        // accepts null.
        return mTagName.toString();
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public String toString() {
        return "ContactTagListItem{" +
                "mTagId=" + mTagId +
                ", mTagName=" + mTagName +
                ", mChildItemList=" + mChildItemList +
                '}';
    }

    /**
     * Caches the four header views so that a recycled row can be rebound without finding them
     * again.
     */
    private static class ViewHolder {
        final TextView tagNameTextView;
        final ImageView expandIndicatorImageView;
        final TextView tagGroupNameTextView;  //所属分组
        final TextView tagGroupNumberTextView; //分组人数
        ViewHolder(View root) {
            this.tagNameTextView = (TextView) ViewHelper.findView(root, R.id.chatui_tv_contacts_tag_name);
            this.expandIndicatorImageView = (ImageView) ViewHelper.findView(root, R.id.chatui_iv_contacts_group_indicator);
            this.tagGroupNameTextView = (TextView) ViewHelper.findView(root, R.id.chatui_tv_contacts_group_label);
            this.tagGroupNumberTextView = (TextView) ViewHelper.findView(root, R.id.chatui_tv_contacts_group_num);
        }
    }
}
