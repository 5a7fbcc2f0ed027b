/*
 * Adapts a group conversation to the two-line search result row by overriding the TwoLineListItem
 * hooks. The avatar comes from the conversation, and the name line highlights the search keyword.
 * The second line lists the member names with the keyword highlighted. Both the row click and the
 * chat button open the group chat through the ContactsOperationCallback, and phone calling is
 * switched off by returning GONE and a null listener.
 */
package com.cydetec.sdk.chatui.contacts.search.listitem;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.contacts.search.SearchResultUtil;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupTwoLineItem extends TwoLineListItem {

    private final ConvBean mConvBean;
    private final ContactsOperationCallback mCallback;

    public GroupTwoLineItem(ConvBean conv, ContactsOperationCallback callback) {
        mConvBean = conv;
        mCallback = callback;
    }

    @Override
    protected String getAvatarUrl() {
        return mConvBean.avatarUrl;
    }

    @Override
    protected void setupNameTextView(TextView nameTextView, Context context, SearchContext searchContext) {
        String matchKeyword = searchContext.getSearchKeyword();
        CharSequence text = SearchResultUtil.highlightSearchKeyword(mConvBean.name, matchKeyword);
        nameTextView.setText(text);
    }

    @Override
    protected int getCallPhoneVisibility() {
        return View.GONE;
    }

    @Override
    protected View.OnClickListener getCallPhoneOnClickListener() {
        return null;
    }

    @Override
    protected View.OnClickListener getGoToChatOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result of 1 from the analytics bridge ends the handler before any navigation.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                mCallback.goToGroupChat(mConvBean);
            }
        };
    }

    @Override
    protected CharSequence getMatchContentText(Context context, SearchContext searchContext) {

        // With no members there is no second line: null is returned instead of a bare prefix.
        if (mConvBean.members.isEmpty()) {
            return null;
        }
        // Names are joined with the '、' separator, so members named Ann and Bo give 'Ann、Bo'.
        List<String> ss = new ArrayList<>();
        for (ShortUserInfo shortUserInfo : mConvBean.members) {
            ss.add(shortUserInfo.name);
        }
        SpannableStringBuilder stringBuilder = SearchResultUtil.highlightSearchKeyword(
                TextUtils.join("、", ss), searchContext.getSearchKeyword());
        // The prefix is inserted after highlighting, so the keyword is matched only inside the
        // member names. The builder then shifts the existing highlight spans right by the prefix
        // length.
        stringBuilder.insert(0, context.getString(R.string.chatui_contacts_search_result_including));
        return stringBuilder;
    }

    @Override
    protected View.OnClickListener getItemOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                mCallback.goToGroupChat(mConvBean);
            }
        };
    }
}
