/*
 * Feeds a RecyclerView the contacts a user can pick, one row per ShortUserInfo showing name,
 * organisation, avatar and a checkbox. setDatas copies and sorts the caller's list into datalist,
 * which every other method reads; getPositionForSection scans that sorted list to find where an
 * index letter begins. Selection state is not stored here: each bind asks the
 * OnContactsSelectionStatusChangeListener whether a ucid is selected, and each checkbox click
 * reports the new state back to it, which may refuse it. A tap anywhere on the row is turned into
 * a checkbox click, so both paths go through the same check.
 */
package com.cydetec.sdk.chatui.contacts.group.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.group.OnContactsSelectionStatusChangeListener;
import com.cydetec.sdk.chatui.contacts.ui.ContactsUiHelper;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.CharacterParserUtil;
import com.cydetec.sdk.chatui.util.ContactsUtil;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;

public class ChooseContactListAdapter extends RecyclerView.a {
    private Context mContext;

    private OnContactsSelectionStatusChangeListener mOnContactsSelectionStatusChangeListener;

    /**
     * Private copy owned by the adapter; setDatas replaces its contents, so the sort never
     * reorders the caller's list.
     */
    private List<ShortUserInfo> datalist = new ArrayList<>();

    public ChooseContactListAdapter(Context context,
                                    OnContactsSelectionStatusChangeListener listener) {
        this.mContext = context;
        this.mOnContactsSelectionStatusChangeListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.v holder, int position) {
        AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
        // The analytics bridge sees the bind first; the cast holds because onCreateViewHolder here
        // always builds an ItemVIewHolder.
        onBindViewHolder((ItemVIewHolder) holder, position);
    }

    public void setDatas(List<ShortUserInfo> dataList) {
        // Null or empty input leaves the list empty, and notifyDataSetChanged still runs so old
        // rows disappear.
        datalist.clear();
        if (dataList != null && !dataList.isEmpty()) {
            datalist.addAll(dataList);
            ContactsUtil.sortUserNameByCutomPinYin(datalist);
        }
        notifyDataSetChanged();
    }

    /**
     * 返回首字母与 section 相同的第一个位置，没有则返回 -1
     */
    public int getPositionForSection(int section) {
        // Returns the first index in list order, so with the sort from setDatas this is where that
        // letter's block starts; each row's first letter is recomputed on every call.
        for (int i = 0; i < datalist.size(); i++) {
            String shortUserInfo = ConvUiHelper.getPeerDisplayName(datalist.get(i));
            if (TextUtils.isEmpty(shortUserInfo)) {
                // An empty display name falls back to the unknown-user text, so that text's first
                // letter decides the row's section.
                shortUserInfo = mContext.getResources().getString(R.string.chatui_unknown_user);
            }
            CharacterParserUtil characterParser = CharacterParserUtil.getInstance();
            String pinyin = characterParser.getSelling(shortUserInfo);
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortString = sortString.toUpperCase();
            } else {
                // Example: a spelling starting with "z" gives "Z" and matches section 'Z' (90);
                // one starting with a digit or symbol becomes "#" and matches section '#' (35).
                sortString = "#";
            }
            if (sortString.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public ItemVIewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View convertView = LayoutInflater.from(mContext).inflate(R.layout.chatui_item_contacts, parent, false);
        final ItemVIewHolder itemVIewHolder = new ItemVIewHolder(convertView);
        return itemVIewHolder;
    }

    public void onBindViewHolder(final ItemVIewHolder holder, int position) {
        final ShortUserInfo userInfo = datalist.get(position);
        ContactsUiHelper.setupUserName(userInfo, holder.userNameTextView);
        ContactsUiHelper.setupOrgName(userInfo, holder.orgNameTextView);
        ConvUiHelper.loadAvatar(mContext, userInfo.avatar, holder.avatarImageView,
                R.dimen.chatui_contacts_list_avatar_size,
                R.dimen.chatui_contacts_list_avatar_size, false);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge ends the click here, and the same rule
                // holds in the other click handlers.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // performClick toggles the checkbox and then runs its listener, so a row tap goes
                // through the same limit check as a direct tap on the box.
                holder.selectedCheckBox.performClick();
            }
        });

        setupSelectionCheckbox(userInfo, holder.selectedCheckBox);
    }

    private void setupSelectionCheckbox(final ShortUserInfo userInfo, final CheckBox selectedCheckbox) {
        // Rows are recycled, so the enabled and checked state are set again on every bind instead
        // of being left from the previous user.
        selectedCheckbox.setEnabled(true);
        if (mOnContactsSelectionStatusChangeListener == null) {
            return;
        }
        // The checked state comes from the listener, keyed by ucid, not from the view.
        selectedCheckbox.setChecked(mOnContactsSelectionStatusChangeListener.isUserSelected(userInfo.ucid));
        selectedCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // isChecked already holds the new state when this runs; a false return means the
                // listener refused it, so a too-many toast is shown and the box is reset to
                // unchecked.
                if (!mOnContactsSelectionStatusChangeListener.onSelectionStatusChanged(
                        userInfo, selectedCheckbox.isChecked())) {
                    ToastUtil.toast(mContext, R.string.chatui_contacts_select_too_many);
                    selectedCheckbox.setChecked(false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    class ItemVIewHolder extends RecyclerView.v {
        final ImageView avatarImageView;
        final TextView userNameTextView;
        final TextView orgNameTextView;
        final CheckBox selectedCheckBox;

        /**
         * Looks up the four child views once per inflated row, so binding does not search the
         * layout again.
         */
        public ItemVIewHolder(View convertView) {
            super(convertView);
            avatarImageView = (ImageView) ViewHelper.findView(convertView, R.id.chatui_iv_contacts_avatar);
            userNameTextView = (TextView) ViewHelper.findView(convertView, R.id.chatui_tv_contacts_user_name);
            orgNameTextView = (TextView) ViewHelper.findView(convertView, R.id.chatui_tv_contacts_org_name);
            selectedCheckBox = (CheckBox) ViewHelper.findView(convertView, R.id.chatui_group_create_cb_select);
        }
    }

    public interface OnItemClick {
        void onClick(ShortUserInfo userInfo);
    }
}
