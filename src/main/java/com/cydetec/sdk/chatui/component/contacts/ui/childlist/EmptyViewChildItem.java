/*
 * Represents a contacts-list child row that only shows a prompt message. getView inflates or
 * reuses the empty-view layout and sets the message text on each call. onChildClick returns false,
 * so this item does not consume the tap. getView and toString first defer to PatchProxy when a
 * redirect is installed.
 */
package com.cydetec.sdk.chatui.component.contacts.ui.childlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class EmptyViewChildItem implements IContactListChildItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shown as-is in the prompt view; the constructor stores it unchecked, so it may be null.
     */
    private final CharSequence mEmptyViewMsg;

    public EmptyViewChildItem(CharSequence emptyMsg) {
        mEmptyViewMsg = emptyMsg;
    }

    @Override
    public int getItemType() {
        // Type 0 separates this item from contact rows, which return 1; getView casts a recycled
        // view's tag to this class's ViewHolder, so it must only receive views inflated here.
        return 0;
    }

    @Override
    public View getView(@NonNull LayoutInflater inflater,
                        int groupPosition,
                        int childPosition,
                        boolean isLastChild,
                        @Nullable View convertView,
                        @NonNull ViewGroup parent,
                        @NonNull IConversationInfoCallback iCall) {
        ViewHolder holder;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, new Integer(groupPosition), new Integer(childPosition), new Byte(isLastChild ? (byte) 1 : (byte) 0), convertView, parent, iCall}, this, changeQuickRedirect, false, 8633, new Class[]{LayoutInflater.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, View.class, ViewGroup.class, IConversationInfoCallback.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Fresh views get a ViewHolder tag; recycled views reuse the cached prompt view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chatui_contacts_list_empty_view, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every call because a recycled view may still show another item's message.
        holder.promptTextView.setText(mEmptyViewMsg);
        return convertView;
    }

    @Override
    public boolean onChildClick(@NonNull ExpandableListView parent,
                                @NonNull View view,
                                int groupPosition,
                                int childPosition,
                                long id) {
        // Returning false reports the click as not handled by this item.
        return false;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8634, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // For a message "No contacts" this yields EmptyViewChildItem{mEmptyViewMsg=No contacts}; a
        // null message prints as null.
        return "EmptyViewChildItem{" +
                "mEmptyViewMsg=" + mEmptyViewMsg +
                '}';
    }

    /**
     * Holds the prompt TextView so recycled views skip the lookup.
     */
    private static class ViewHolder {
        final TextView promptTextView;

        private ViewHolder(View root) {
            promptTextView = ViewHelper.findView(root, R.id.chatui_tv_contacts_empty_msg);
        }
    }
}
