/*
 * Contract for a group row of the expandable contacts list. It owns its child rows and renders its
 * own header view.
 */
package com.cydetec.sdk.chatui.component.contacts.ui.listitem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.component.contacts.ui.childlist.IContactListChildItem;

import java.util.List;

/**
 * A group row of the expandable contacts list.
 */
public interface IContactListItem {
    /**
     * isExpanded lets the header show whether it is open or closed; convertView may be null.
     */
    View getView(LayoutInflater layoutInflater, int position, boolean isExpanded, View convertView, ViewGroup parent);

    /**
     * getChild accepts a childPosition from 0 to this count minus 1.
     */
    int getChildrenCount();

    IContactListChildItem getChild(int childPosition);

    List<IContactListChildItem> getChildren();

    String getGroupItemName();

    /** View type of the row, distinct per implementing class. */
    int getItemType();
}
