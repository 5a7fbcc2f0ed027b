/*
 * Renders a childless header row of the contacts list that shows a label, with its controls chosen
 * by the tag id. Tag -9 shows the label with an edit control, -8 hides the label and shows an add
 * control, and any other id shows only the label. Both the add and edit controls call
 * goToAllContactGroup on the callback, if one was given. The row reports zero children, and asking
 * for them throws AssertionError, so callers must check getChildrenCount first.
 */
package com.cydetec.sdk.chatui.contacts.ui.listitem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.contacts.ui.childlist.IContactListChildItem;
import com.cydetec.sdk.chatui.util.ViewHelper;

import java.util.List;

public class LabelListItem implements IContactListItem {

    private final int mTagId;
    private final CharSequence mLabel;
    /**
     * Not final because only the three-argument constructor sets it; with the two-argument
     * constructor it stays null and taps on add or edit do nothing.
     */
    private ContactsOperationCallback mContactsOperationCallback;

    public LabelListItem(int tagId, CharSequence label, ContactsOperationCallback contactsOperationCallback) {
        // Delegates so the final tag id and label are set in one place before the callback is
        // stored.
        this(tagId, label);
        mContactsOperationCallback = contactsOperationCallback;
    }

    public LabelListItem(int tagId, CharSequence label) {
        mTagId = tagId;
        mLabel = label;
    }

    @Override
    public View getView(LayoutInflater inflater, int groupPosition, boolean isExpanded,
                        View convertView, ViewGroup parent) {
        View view;
        final ViewHolder holder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.chatui_contacts_list_category_label_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // The label text is set in every case, even for -8, where the name view is hidden.
        holder.categoryNameTextView.setText(mLabel);
        // Each branch sets all three visibilities because the holder may come from a row that was
        // bound with another tag id.
        if (mTagId == -9) {
            holder.categoryNameTextView.setVisibility(View.VISIBLE);
            holder.categoryAddTextView.setVisibility(View.GONE);
            holder.categoryEditTextView.setVisibility(View.VISIBLE);
            // A new listener is attached on every bind and replaces whatever an earlier bind set
            // on this recycled view.
            holder.categoryEditTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the tap is consumed and the callback is
                    // not called.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (null != mContactsOperationCallback) {
                        mContactsOperationCallback.goToAllContactGroup();
                    }
                }
            });
        } else if (mTagId == -8) {
            holder.categoryNameTextView.setVisibility(View.GONE);
            holder.categoryAddTextView.setVisibility(View.VISIBLE);
            holder.categoryEditTextView.setVisibility(View.GONE);
            holder.categoryAddTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (null != mContactsOperationCallback) {
                        mContactsOperationCallback.goToAllContactGroup();
                    }
                }
            });
        } else {
            holder.categoryNameTextView.setVisibility(View.VISIBLE);
            holder.categoryAddTextView.setVisibility(View.GONE);
            holder.categoryEditTextView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public int getChildrenCount() {
        // Zero children; getChild and getChildren throw instead of returning empty, so callers
        // should rely on this count.
        return 0;
    }

    @Override
    public IContactListChildItem getChild(int childPosition) {
        throw new AssertionError("this item do not have child");
    }

    @Override
    public String getGroupItemName() {
        return null;
    }

    @Override
    public List<IContactListChildItem> getChildren() {
        throw new AssertionError("this item do not have child");
    }

    @Override
    public int getItemType() {
        // Type 0 marks label rows, apart from user children (1) and subscription rows (3).
        return 0;
    }

    @Override
    public String toString() {
        return "LabelListItem{" +
                "mTagId=" + mTagId +
                ", mLabel=" + mLabel +
                '}';
    }

    /**
     * Holds the three text views of the label layout, looked up once per inflation.
     */
    private static class ViewHolder {
        final TextView categoryNameTextView;
        final TextView categoryAddTextView;
        final TextView categoryEditTextView;

        ViewHolder(View view) {
            categoryNameTextView = ViewHelper.findView(view, R.id.chatui_tv_contacts_category_name);
            categoryAddTextView = ViewHelper.findView(view, R.id.chatui_tv_contacts_category_add);
            categoryEditTextView = ViewHelper.findView(view, R.id.chatui_tv_contacts_category_edit);
        }
    }
}
