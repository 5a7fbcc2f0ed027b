/*
 * Models a fixed-height spacer row in the contacts list, with no children and no name. getView
 * inflates the divider layout once, then on every call, including with a recycled view, sets the
 * row height to the pixel value given at construction.
 */
package com.cydetec.sdk.chatui.component.contacts.ui.listitem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.ui.childlist.IContactListChildItem;

import java.util.List;

/**
 * 通讯录列表的分割线，高度由构造参数指定
 */
public class ContactResizableDividerListItem implements IContactListItem {

    private final int mDividerHeightPixel;

    public ContactResizableDividerListItem(int dividerHeightPixel) {
        mDividerHeightPixel = dividerHeightPixel;
    }

    @Override
    public View getView(LayoutInflater layoutInflater, int position, boolean isExpanded, View convertView, ViewGroup parent) {
        View result = convertView;
        if (result == null) {
            result = layoutInflater.inflate(R.layout.chatui_contacts_list_resizable_divider_item, parent, false);
        }
        // The height is set on every call, not just at inflation, because a recycled convertView
        // may still carry another divider's height.
        result.getLayoutParams().height = mDividerHeightPixel;
        return result;
    }

    @Override
    public IContactListChildItem getChild(int childPosition) {
        // Callers must check getChildrenCount(), which is 0, before asking for children, because
        // both child accessors throw AssertionError.
        throw new AssertionError("this item do not have child");
    }

    @Override
    public int getChildrenCount() {
        return 0;
    }

    @Override
    public List<IContactListChildItem> getChildren() {
        throw new AssertionError("this item do not have child");
    }

    @Override
    public String getGroupItemName() {
        return null;
    }

    @Override
    public int getItemType() {
        return 2;
    }

}
