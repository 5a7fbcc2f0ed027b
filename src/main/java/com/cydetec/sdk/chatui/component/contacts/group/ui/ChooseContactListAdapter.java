/*
 * Backs a RecyclerView list of contacts the user can tick, each row showing name, organisation,
 * avatar and a checkbox. setDatas copies the given users and sorts them by ContactsUtil's
 * pinyin-based name order. getPositionForSection searches that sorted list for the first row under
 * an index character, so it only gives useful positions after setDatas has run. Selection state is
 * not stored here: each bind asks the listener whether the user is selected and reports each
 * checkbox click back to it, unticking the box again when the listener refuses. Tapping anywhere
 * on a row is forwarded to the checkbox click.
 */
package com.cydetec.sdk.chatui.component.contacts.group.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.group.OnContactsSelectionStatusChangeListener;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsUiHelper;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.CharacterParserUtil;
import com.cydetec.sdk.chatui.util.ContactsUtil;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class ChooseContactListAdapter extends RecyclerView.Adapter {
    /**
     * Hook read by every PatchProxy.proxy call below; when a patch reports isSupported, the method
     * returns the patch's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private OnContactsSelectionStatusChangeListener mOnContactsSelectionStatusChangeListener;
    /**
     * The adapter's own list; setDatas copies the caller's elements into it, so later changes to
     * the caller's list do not show up here.
     */
    private List<ShortUserInfo> datalist = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The bind is reported to the analytics bridge first, then passed to the typed overload;
        // the cast holds because onCreateViewHolder is declared to return ItemVIewHolder.
        AnalyticsEventsBridge.onBindViewHolder(this, holder, i);
        onBindViewHolder((ItemVIewHolder) holder, i);
    }

    public ChooseContactListAdapter(Context context, OnContactsSelectionStatusChangeListener listener) {
        mContext = context;
        mOnContactsSelectionStatusChangeListener = listener;
    }

    public void setDatas(List<ShortUserInfo> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 8328, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Cleared first so that a null or empty argument leaves an empty list instead of keeping
        // the previous rows.
        datalist.clear();
        if (data != null && !data.isEmpty()) {
            datalist.addAll(data);
            // The sort runs in place on the copy, and notifyDataSetChanged then redraws every row
            // in the new order.
            ContactsUtil.sortUserNameByCutomPinYin(datalist);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the index of the first row whose name falls under the given index character, or -1
     * if no row does. The section is compared as a char code: for example, section 'B' (66)
     * matches the first row whose converted name starts with B, and section '#' matches the first
     * row whose converted name does not start with A-Z.
     */
    public int getPositionForSection(int section) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(section)}, this, changeQuickRedirect, false, 8329, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        for (int i = 0; i < datalist.size(); i++) {
            String sortStr = ConvUiHelper.getPeerDisplayName(datalist.get(i));
            // Rows with a blank display name are indexed by the unknown-user string, so they fall
            // under that string's first letter.
            if (TextUtils.isEmpty(sortStr)) {
                sortStr = mContext.getResources().getString(R.string.chatui_unknown_user);
            }
            // getSelling converts the name to a spelled form, and the first character of that
            // form, upper-cased, becomes the row's index character.
            String firstChar = CharacterParserUtil.getInstance().getSelling(sortStr).substring(0, 1).toUpperCase();
            // Only ASCII A-Z count as letters; digits, symbols and every other character go under
            // '#'.
            if (firstChar.matches("[A-Z]")) {
                char firstLetter = firstChar.toUpperCase().charAt(0);
                if (firstLetter == section) {
                    return i;
                }
            } else {
                if ('#' == section) {
                    return i;
                }
            }
        }
        // -1 tells the caller that no row belongs to this section.
        return -1;
    }

    @Override
    public ItemVIewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 8330, new Class[]{ViewGroup.class, Integer.TYPE}, ItemVIewHolder.class);
        if (proxyResult.isSupported) {
            return (ItemVIewHolder) proxyResult.result;
        }
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's own layout params apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.chatui_item_contacts, parent, false);
        return new ItemVIewHolder(view);
    }

    /**
     * Rows are recycled, so the row click listener and the checkbox state and handler are set
     * again on every bind for the current user.
     */
    public void onBindViewHolder(ItemVIewHolder holder, int i) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(i)}, this, changeQuickRedirect, false, 8331, new Class[]{ItemVIewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        final ShortUserInfo userInfo = datalist.get(i);
        ContactsUiHelper.setupUserName(userInfo, holder.userNameTextView);
        ContactsUiHelper.setupOrgName(userInfo, holder.orgNameTextView);
        ConvUiHelper.loadAvatar(mContext, userInfo.avatar, holder.avatarImageView,
                R.dimen.chatui_contacts_list_avatar_size,
                R.dimen.chatui_contacts_list_avatar_size, false);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge means the click is not handled any
                // further.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8334, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // performClick toggles the checkbox and runs its own listener, so a row tap and a
                // checkbox tap take the same path.
                holder.selectedCheckBox.performClick();
            }
        });
        setupSelectionCheckbox(userInfo, holder.selectedCheckBox);
    }

    private void setupSelectionCheckbox(final ShortUserInfo userInfo, final CheckBox checkBox) {
        if (PatchProxy.proxy(new Object[]{userInfo, checkBox}, this, changeQuickRedirect, false, 8332, new Class[]{ShortUserInfo.class, CheckBox.class}, Void.TYPE).isSupported) {
            return;
        }
        checkBox.setEnabled(true);
        // With no listener there is nothing to ask or notify, so the method stops after enabling
        // the box.
        if (mOnContactsSelectionStatusChangeListener == null) {
            return;
        }
        // The listener owns selection, keyed by the user's ucid, and the box only mirrors its
        // answer.
        boolean isSelected = mOnContactsSelectionStatusChangeListener.isUserSelected(userInfo.ucid);
        checkBox.setChecked(isSelected);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8335, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // By the time onClick runs, the checkbox has already toggled, so isChecked() is
                // the requested new state. A false return means the listener refused the change,
                // so the too-many toast is shown and the box is reset to unchecked.
                if (!mOnContactsSelectionStatusChangeListener.onSelectionStatusChanged(userInfo, checkBox.isChecked())) {
                    ToastUtil.toast(mContext, R.string.chatui_contacts_select_too_many);
                    checkBox.setChecked(false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8333, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        return datalist.size();
    }

    public interface OnItemClick {
        void onClick(ShortUserInfo info);
    }

    /**
     * Holds the four views of a contact row so that binding does not look them up again. It is an
     * inner class, so each holder keeps a reference to its adapter.
     */
    class ItemVIewHolder extends RecyclerView.ViewHolder {

        final ImageView avatarImageView;
        final TextView userNameTextView;
        final TextView orgNameTextView;
        final CheckBox selectedCheckBox;

        public ItemVIewHolder(View itemView) {
            super(itemView);
            avatarImageView = ViewHelper.findView(itemView, R.id.chatui_iv_contacts_avatar);
            userNameTextView = ViewHelper.findView(itemView, R.id.chatui_tv_contacts_user_name);
            orgNameTextView = ViewHelper.findView(itemView, R.id.chatui_tv_contacts_org_name);
            selectedCheckBox = ViewHelper.findView(itemView, R.id.chatui_group_create_cb_select);
        }
    }
}
