/*
 * Binds contact data onto list row views. It handles selection checkboxes for group creation, user
 * and organization names highlighted against a search key through SearchResultUtil, masked phone
 * numbers, and group nicknames looked up from a GroupConvConfig's userLabels. Every method is
 * static and keeps no state, writing straight into the views it is given.
 */
package com.cydetec.sdk.chatui.component.contacts.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.search.SearchResultUtil;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupContactsListCallback;
import com.cydetec.sdk.im.net.response.GroupConvConfig;
import com.cydetec.sdk.im.net.response.GroupConvLabel;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

public class ContactsUiHelper {

    public static void setupSelectionCheckbox(
            final ShortUserInfo userInfo,
            final CheckBox checkBox,
            final CreateGroupContactsListCallback callback,
            final int source) {
        // Without a callback the checkbox is left exactly as it was, including its visibility.
        if (callback == null) {
            return;
        }

        // Reserved users appear checked and cannot be toggled; clearing the listener stops one set
        // by an earlier call on the same CheckBox from firing.
        if (callback.isUserReserved(userInfo.ucid)) {
            checkBox.setEnabled(false);
            checkBox.setChecked(true);
            checkBox.setOnClickListener(null);
        } else {
            checkBox.setEnabled(true);
            checkBox.setChecked(callback.isUserSelected(userInfo.ucid));
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // CompoundButton toggles its checked state before onClick runs, so isChecked()
                    // here reports the new state.
                    callback.onSelectionStatusChanged(userInfo, checkBox.isChecked(), source);
                }
            });
        }
        // In single-choice mode the checkbox is hidden, though its state and listener are still
        // set above.
        if (callback.isSingleChoose()) {
            checkBox.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
        }
    }

    public static void setupUserName(ShortUserInfo user, TextView tvUserName) {
        setupSearchResultUserName(user, tvUserName, null);
    }

    public static void setupSearchResultUserName(ShortUserInfo user, final TextView tvUserName, String key) {
        String userName = ConvUiHelper.getPeerDisplayName(user);
        // An empty display name falls back to the unknown-user string, which is never highlighted.
        if (TextUtils.isEmpty(userName)) {
            tvUserName.setText(R.string.chatui_unknown_user);
        } else {
            tvUserName.setText(SearchResultUtil.highlightText(userName, key));
        }
    }

    public static void setupOrgName(ShortUserInfo user, TextView tvOrg) {
        setupSearchResultOrgName(user, tvOrg, null);
    }

    public static void setupText(String content, TextView tv, String key) {
        // Empty content clears the text rather than leaving what the view showed before.
        if (TextUtils.isEmpty(content)) {
            tv.setText("");
        } else {
            tv.setText(SearchResultUtil.highlightText(content, key));
        }
    }

    public static void setupSearchResultOrgName(ShortUserInfo user, TextView tvOrg, String key) {
        // The org view is hidden, not blanked, when the user has no org.
        if (TextUtils.isEmpty(user.org)) {
            tvOrg.setVisibility(View.GONE);
        } else {
            tvOrg.setText(SearchResultUtil.highlightText(user.org, key));
            tvOrg.setVisibility(View.VISIBLE);
        }
    }
    public static String phoneNumberFromater(String phone) {
        if(TextUtils.isEmpty(phone)) return null;
        // Keeps the first and last two digits of each 11-digit run and replaces the middle seven
        // with five asterisks, e.g. 13812345678 becomes 13*****78; shorter digit runs are
        // unchanged, and an empty or null input returns null.
        return phone.replaceAll("(\\d{2})\\d{7}(\\d{2})","$1*****$2");
    }

    /**
     * 设置群成员备注名
     */
    public static void setupGroupNikeName(GroupConvConfig conf, ShortUserInfo leaveChat,TextView textView) {
        // The first label whose ucid matches wins; with no match or a null config the display name
        // is shown instead, and in that path visibility is not changed.
        if (conf != null && leaveChat != null && conf.userLabels != null && conf.userLabels.size() > 0) {
            for (int i = 0; i < conf.userLabels.size(); i++) {
                GroupConvLabel label = conf.userLabels.get(i);
                if (label != null && TextUtils.equals(label.ucid, leaveChat.ucid)) {
                    textView.setText(label.nick);
                    textView.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        setupUserName(leaveChat,textView);
    }

    public static void setGroupNikeName(final GroupConvConfig conf, MyInfoBean myInfoBean, TextView groupNickNameTv) {
        // The nickname is matched on myInfoBean.userId, and the fallback is the plain user name.
        if (conf != null && myInfoBean != null && conf.userLabels != null && conf.userLabels.size() > 0) {
            for (int i = 0; i < conf.userLabels.size(); i++) {
                GroupConvLabel label = conf.userLabels.get(i);
                if (label != null && TextUtils.equals(label.ucid, myInfoBean.userId)) {
                    groupNickNameTv.setText(label.nick);
                    groupNickNameTv.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        if (myInfoBean != null && !TextUtils.isEmpty(myInfoBean.userName)) {
            groupNickNameTv.setText(myInfoBean.userName);
            groupNickNameTv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the view's space in the layout when there is no
            // name to show.
            groupNickNameTv.setVisibility(View.INVISIBLE);
        }
    }
}
