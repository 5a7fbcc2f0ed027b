/*
 * Contract for a child row of the expandable contacts list: each row builds its own view and
 * handles its own click.
 */
package com.cydetec.sdk.chatui.component.contacts.ui.childlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

/**
 * A child row of the expandable contacts list.
 */
public interface IContactListChildItem {
    /** View type of the row, distinct per implementing class. */
    int getItemType();

    /**
     * convertView is the view offered for reuse and may be null; iCall lets the row fill its time
     * labels.
     */
    View getView(LayoutInflater inflater, int groupPosition, int childPosition, boolean isLastChild,
                 View convertView, ViewGroup parent, IConversationInfoCallback iCall);

    /**
     * Returns true when the row consumed the click, as ExpandableListView's child click handling
     * expects.
     */
    boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id);
}
