/*
 * Binds the widgets shared by contact rows: the selection checkbox used when picking users for a
 * group, and the name, org and free-text fields, which can highlight a search keyword through
 * SearchResultUtil.highlightText. The plain setup methods pass a null keyword to the search
 * variants.
 */
package com.cydetec.sdk.chatui.contacts.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.SearchResultUtil;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupContactsListCallback;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

public class ContactsUiHelper {

    /**
     * Does nothing without a callback. Reserved users show checked and disabled, with no click
     * listener. Other users show their current selection, and a click reports the checkbox's new
     * checked state with fromType, unless AnalyticsEventsBridge.onViewClick returns 1. In
     * single-choose mode the checkbox is hidden in both cases.
     */
    public static void setupSelectionCheckbox(ShortUserInfo userInfo, CheckBox mSelectedCheckbox, CreateGroupContactsListCallback callback, int fromType) {
        if (callback == null) {
            return;
        }
        if (callback.isUserReserved(userInfo.ucid)) {
            mSelectedCheckbox.setEnabled(false);
            mSelectedCheckbox.setChecked(true);
            mSelectedCheckbox.setOnClickListener(null);
        } else {
            mSelectedCheckbox.setEnabled(true);
            mSelectedCheckbox.setChecked(callback.isUserSelected(userInfo.ucid));
            mSelectedCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    callback.onSelectionStatusChanged(userInfo, mSelectedCheckbox.isChecked(),fromType);
                }
            });
        }
        if (callback.isSingleChoose()) {
            mSelectedCheckbox.setVisibility(View.GONE);
        } else {
            mSelectedCheckbox.setVisibility(View.VISIBLE);
        }
    }

    public static void setupUserName(ShortUserInfo userInfo, TextView mUserName) {
        setupSearchResultUserName(userInfo, mUserName, null);
    }

    /**
     * Falls back to the unknown-user string when the display name is empty.
     */
    public static void setupSearchResultUserName(ShortUserInfo userInfo, TextView mUserName, String keyword) {
        String userName = ConvUiHelper.getPeerDisplayName(userInfo);
        if (TextUtils.isEmpty(userName)) {
            mUserName.setText(R.string.chatui_unknown_user);
        } else {
            mUserName.setText(SearchResultUtil.highlightText(userName, keyword));
        }
    }

    public static void setupOrgName(ShortUserInfo userInfo, TextView mOrgName) {
        setupSearchResultOrgName(userInfo, mOrgName, null);
    }

    /**
     * An empty string clears the text instead of hiding the view.
     */
    public static void setupText(String string, TextView mText, String keyword) {
        if (TextUtils.isEmpty(string)) {
            mText.setText("");
        } else {
            mText.setText(SearchResultUtil.highlightText(string, keyword));
        }
    }

    /**
     * Hides the org view when the org is empty and makes it visible again otherwise, so a view
     * reused for another user does not keep the earlier state.
     */
    public static void setupSearchResultOrgName(ShortUserInfo userInfo, TextView mOrgName, String keyword) {
        if (TextUtils.isEmpty(userInfo.org)) {
            mOrgName.setVisibility(View.GONE);
        } else {
            mOrgName.setText(SearchResultUtil.highlightText(userInfo.org, keyword));
            mOrgName.setVisibility(View.VISIBLE);
        }
    }

}
