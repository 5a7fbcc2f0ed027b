/*
 * Renders a category label row in the contacts list that cannot be expanded, with a look that
 * depends on the tag id. Id -9 shows the label plus an edit control, -8 shows only an add control,
 * and any other id shows just the label. The edit and add controls both call goToAllContactGroup
 * on the optional callback. Recycled rows are rebound through the ViewHolder kept in the view's
 * tag, and the child accessors throw AssertionError because the row has no children.
 */
package com.cydetec.sdk.chatui.component.contacts.ui.listitem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.component.contacts.ui.childlist.IContactListChildItem;
import com.cydetec.sdk.chatui.util.ViewHelper;

import java.util.List;

/**
 * 通讯录列表中的分类列表项
 *
 */
public class LabelListItem implements IContactListItem {

    private final int mTagId;
    private final CharSequence mLabel;
    /**
     * The two-argument constructor leaves this null; the click handlers check for null and then do
     * nothing.
     */
    private ContactsOperationCallback mContactsOperationCallback;

    /**
     *
     * @param tagId
     * @param label
     * @param contactsOperationCallback  点击右侧按钮时的回调
     */
    public LabelListItem(int tagId, CharSequence label, ContactsOperationCallback contactsOperationCallback) {
        // This constructor chains first because the final fields can only be assigned in the
        // constructor it calls.
        this(tagId,label);
        this.mContactsOperationCallback = contactsOperationCallback;
    }

    public LabelListItem(int tagId, CharSequence label) {
        this.mTagId = tagId;
        this.mLabel = label;
    }

    @Override
    public View getView(LayoutInflater layoutInflater, int position, boolean isExpanded, View convertView, ViewGroup parent) {
        View result = convertView;
        ViewHolder viewHolder;
        if (result == null) {
            result = layoutInflater.inflate(R.layout.chatui_contacts_list_category_label_item, parent, false);
            viewHolder = new ViewHolder(result);
            result.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) result.getTag();
        }
        // The text is set even for -8, where the name view is then hidden.
        viewHolder.categoryNameTextView.setText(mLabel);
        // Every branch sets all three visibilities, because a recycled row may keep the state of a
        // label with another id. For example, a view last bound with -8 has its name hidden, and
        // it must be shown again for a normal label.
        if (mTagId == -9) {
            //显示分类名和右侧编辑按钮
            viewHolder.categoryNameTextView.setVisibility(View.VISIBLE);
            viewHolder.categoryAddTextView.setVisibility(View.GONE);
            viewHolder.categoryEditTextView.setVisibility(View.VISIBLE);
            // The listener is attached on each bind so it reads this item's callback; a null
            // callback turns the tap into a no-op.
            viewHolder.categoryEditTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContactsOperationCallback != null) {
                        mContactsOperationCallback.goToAllContactGroup();
                    }
                }
            });
        } else if (mTagId == -8) {
            //只显示添加按钮
            viewHolder.categoryNameTextView.setVisibility(View.GONE);
            viewHolder.categoryAddTextView.setVisibility(View.VISIBLE);
            viewHolder.categoryEditTextView.setVisibility(View.GONE);
            viewHolder.categoryAddTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContactsOperationCallback != null) {
                        mContactsOperationCallback.goToAllContactGroup();
                    }
                }
            });
        } else {
            //设置正常分类列表样式
            viewHolder.categoryNameTextView.setVisibility(View.VISIBLE);
            // No listeners are removed here; the add and edit views are set to GONE, so they
            // receive no taps.
            viewHolder.categoryAddTextView.setVisibility(View.GONE);
            viewHolder.categoryEditTextView.setVisibility(View.GONE);
        }

        return result;
    }

    @Override
    public IContactListChildItem getChild(int childPosition) {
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
        // Type value 0, which differs from the tag header (1), the divider (2) and the group and
        // subscription rows (3) among these list items.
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
     * Holds the name, add and edit views, which are looked up once for each inflated row.
     */
    private static class ViewHolder {
        final TextView categoryNameTextView;
        final TextView categoryAddTextView;
        final TextView categoryEditTextView;
        ViewHolder(View root) {
            this.categoryNameTextView = (TextView) ViewHelper.findView(root, R.id.chatui_tv_contacts_category_name);
            this.categoryAddTextView = (TextView) ViewHelper.findView(root, R.id.chatui_tv_contacts_category_add);
            this.categoryEditTextView = (TextView) ViewHelper.findView(root, R.id.chatui_tv_contacts_category_edit);
        }
    }
}
