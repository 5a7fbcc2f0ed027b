/*
 * Adapts a followed user to the two-line search result row through the TwoLineListItem hooks.
 * ContactsUiHelper sets up the name line with the keyword, and the second line is the caller's
 * match description, used unchanged. The callback handles calls, chat and opening the user's
 * detail. The call button is shown and wired only for user types 1 and 4.
 */
package com.cydetec.sdk.chatui.contacts.search.listitem;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.contacts.ui.ContactsUiHelper;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

public class MyFollowingTwoLineItem extends TwoLineListItem {

    private final ShortUserInfo mUserInfo;
    /**
     * Built by the caller and returned as is; this item never computes or highlights it.
     */
    private final CharSequence mMatchDescription;
    private final ContactsOperationCallback mCallback;

    public MyFollowingTwoLineItem(ShortUserInfo userInfo, CharSequence matchDescription, ContactsOperationCallback callback) {
        mUserInfo = userInfo;
        mMatchDescription = matchDescription;
        mCallback = callback;
    }

    @Override
    protected String getAvatarUrl() {
        return mUserInfo.avatar;
    }

    @Override
    protected void setupNameTextView(TextView nameTextView, Context context, SearchContext searchContext) {
        String matchKeyword = searchContext.getSearchKeyword();
        ContactsUiHelper.setupSearchResultUserName(mUserInfo, nameTextView, matchKeyword);
    }

    @Override
    protected int getCallPhoneVisibility() {
        // Must stay in step with getCallPhoneOnClickListener: both test for type 1 or 4, so a
        // visible button always has a listener and a hidden one gets null.
        return mUserInfo.type == 1 || mUserInfo.type == 4 ? View.VISIBLE : View.GONE;
    }

    @Override
    protected View.OnClickListener getCallPhoneOnClickListener() {
        if (mUserInfo.type == 1 || mUserInfo.type == 4) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    mCallback.makePhoneCall(mUserInfo);
                }
            };
        }
        return null;
    }

    @Override
    protected View.OnClickListener getGoToChatOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result of 1 from the analytics bridge ends the handler before the callback
                // runs.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                mCallback.goToUserChat(mUserInfo);
            }
        };
    }

    @Override
    protected CharSequence getMatchContentText(Context context, SearchContext searchContext) {
        return mMatchDescription;
    }

    @Override
    protected View.OnClickListener getItemOnClickListener() {
        // The row click opens the user detail while the chat button opens the chat; each goes
        // through its own callback method.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                mCallback.goToUserDetail(mUserInfo);
            }
        };
    }
}
