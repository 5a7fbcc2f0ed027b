/*
 * Supplies the data for a group-conversation row in contact search results, and the
 * TwoLineListItem parent renders it. The name line highlights the search keyword in the group
 * name, and the second line lists member names with the keyword highlighted. The phone button is
 * hidden. Both click listeners open the group chat through the ContactsOperationCallback, but only
 * the whole-row listener also reports a total-search click, and only when a category was given.
 */
package com.cydetec.sdk.chatui.component.contacts.search.listitem;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.component.contacts.search.SearchResultUtil;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊联系人检索条目
 */
public class GroupTwoLineItem extends TwoLineListItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ConvBean mConvBean;
    private final ContactsOperationCallback mCallback;

    /**
     * The category is stored in the inherited mCategory; a null or empty value turns off the click
     * statistics in getItemOnClickListener.
     */
    public GroupTwoLineItem(ConvBean convBean, ContactsOperationCallback callback, String category) {
        mConvBean = convBean;
        this.mCallback = callback;
        mCategory = category;
    }

    @Override
    public String getAvatarUrl() {
        return mConvBean.avatarUrl;
    }

    /**
     * Group rows have no phone number, so the call button gets no listener and stays GONE.
     */
    @Override
    public View.OnClickListener getCallPhoneOnClickListener() {
        return null;
    }

    @Override
    public int getCallPhoneVisibility() {
        return View.GONE;
    }

    @Override
    public void setupNameTextView(TextView nameTextView, Context context, SearchContext searchContext) {
        if (PatchProxy.proxy(new Object[]{nameTextView, context, searchContext}, this, changeQuickRedirect, false, 8490, new Class[]{TextView.class, Context.class, SearchContext.class}, Void.TYPE).isSupported) {
            return;
        }
        String keyword = searchContext.getSearchKeyword();
        nameTextView.setText(SearchResultUtil.highlightSearchKeyword(mConvBean.name, keyword));
    }

    @Override
    public CharSequence getMatchContentText(Context context, SearchContext searchContext) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, searchContext}, this, changeQuickRedirect, false, 8492, new Class[]{Context.class, SearchContext.class}, CharSequence.class);
        if (patchProxyResult.isSupported) {
            return (CharSequence) patchProxyResult.result;
        }
        // Returning null when the group has no members leaves the match line without content.
        if (mConvBean.members.isEmpty()) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (ShortUserInfo shortUserInfo : mConvBean.members) {
            names.add(shortUserInfo.name);
        }
        // Example: members A and B are joined into "A、B" before highlighting.
        String name = TextUtils.join("、", names);
        SpannableStringBuilder highlightedContent = SearchResultUtil.highlightSearchKeyword(name, searchContext.getSearchKeyword());
        // The prefix string is inserted after highlighting, so the keyword search covers member
        // names only; SpannableStringBuilder.insert shifts the existing highlight spans along with
        // the text.
        highlightedContent.insert(0, context.getString(R.string.chatui_contacts_search_result_including));
        return highlightedContent;
    }

    @Override
    public View.OnClickListener getItemOnClickListener() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8493, new Class[0], View.OnClickListener.class);
        if (patchProxyResult.isSupported) {
            return (View.OnClickListener) patchProxyResult.result;
        }
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge consumes the click, so neither
                // navigation nor statistics run.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Here this is the anonymous listener, so a patch receives the listener rather
                // than the item.
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8495, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                mCallback.goToGroupChat(mConvBean);
                // 统计总搜索页条目点击
                if (!TextUtils.isEmpty(mCategory)) {
                    ChatUiSdk.getChatStatisticalAnalysisDependency().onTotalSearchItemClick(mCategory, String.valueOf(mConvBean.convId), null);
                }
            }
        };
    }

    // 前往群聊
    @Override
    public View.OnClickListener getGoToChatOnClickListener() {
        // Unlike the whole-row listener, this one opens the group chat without any statistics
        // event.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8491, new Class[0], View.OnClickListener.class);
        if (patchProxyResult.isSupported) {
            return (View.OnClickListener) patchProxyResult.result;
        }
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8494, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                mCallback.goToGroupChat(mConvBean);
            }
        };
    }
}
