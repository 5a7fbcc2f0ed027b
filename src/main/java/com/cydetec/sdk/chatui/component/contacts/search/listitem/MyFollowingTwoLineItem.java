/*
 * Describes a followed user as a contact search result row built on TwoLineListItem.
 * onBindViewHolder runs the base bind first, then fills the label tags. The overrides supply the
 * avatar URL, the keyword-highlighted name, the prebuilt match text and the listeners for the row
 * and its two buttons. Every action goes to the ContactsOperationCallback given to the
 * constructor. A statistics report follows when mCategory, inherited from the base class, is
 * non-empty. The call button and its listener exist only for user types 1 and 4, and visibility
 * also needs a phone number.
 */
package com.cydetec.sdk.chatui.component.contacts.search.listitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.component.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsUiHelper;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ContactsUtil;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MyFollowingTwoLineItem extends TwoLineListItem {
    /**
     * Passed to every PatchProxy.proxy call in this class, together with a per-method number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * User shown in this row. Its ucid goes into every statistics report, and its type and phone
     * data decide the call button.
     */
    private final ShortUserInfo mUserInfo;
    /**
     * Second-line text prepared by the caller and returned unchanged by getMatchContentText.
     */
    private final CharSequence mMatchDescription;
    /**
     * Receives this row's user actions: opening the chat, dialing and opening the user detail.
     */
    private final ContactsOperationCallback mCallback;

    public MyFollowingTwoLineItem(ShortUserInfo userInfo, CharSequence matchDescription, ContactsOperationCallback callback, String category) {
        mUserInfo = userInfo;
        mMatchDescription = matchDescription;
        mCallback = callback;
        // 埋点
        mCategory = category;
    }

    /**
     * After the base bind, the tag container is filled from label.common. When the user has no
     * label it is hidden, so a recycled row does not keep another user's tags.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, SearchContext context) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position), context}, this, changeQuickRedirect, false, 8505, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE, SearchContext.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onBindViewHolder(holder, position, context);
        ViewHolder viewHolder = (ViewHolder) holder;
        Context ctx = holder.itemView.getContext();
        if (mUserInfo.label != null) {
            ConvUiHelper.showLabelLoc(ctx, mUserInfo.label.common, viewHolder.mTagsLocContainer);
        } else {
            viewHolder.mTagsLocContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public String getAvatarUrl() {
        return mUserInfo.avatar;
    }

    /**
     * The name is highlighted with the current search keyword, read from searchContext on each
     * call.
     */
    @Override
    public void setupNameTextView(TextView nameTextView, Context context, SearchContext searchContext) {
        if (PatchProxy.proxy(new Object[]{nameTextView, context, searchContext}, this, changeQuickRedirect, false, 8506, new Class[]{TextView.class, Context.class, SearchContext.class}, Void.TYPE).isSupported) {
            return;
        }
        String searchKeyword = searchContext.getSearchKeyword();
        ContactsUiHelper.setupSearchResultUserName(mUserInfo, nameTextView, searchKeyword);
    }

    /**
     * The chat button asks mCallback to open the user's chat, then reports an icon click labelled
     * as a conversation, with the user's ucid and no category.
     */
    @Override
    public View.OnClickListener getGoToChatOnClickListener() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8507, new Class[0], View.OnClickListener.class);
        if (result.isSupported) {
            return (View.OnClickListener) result.result;
        }
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is dropped when AnalyticsEventsBridge.onViewClick returns 1.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8511, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                mCallback.goToUserChat(mUserInfo);
                if (!TextUtils.isEmpty(mCategory)) {
                    // 联系人
                    ChatUiSdk.getChatStatisticalAnalysisDependency().onTotalSearchIconClick("会话", null, mUserInfo.ucid);
                }
            }
        };
    }

    /**
     * The button is visible only when type is 1 or 4 and ContactsUtil.hasPhoneNumber is true. For
     * example, type 4 without a number gives GONE, and any other type gives GONE whatever the
     * number.
     */
    @Override
    public int getCallPhoneVisibility() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8508, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (mUserInfo.type == 1 || mUserInfo.type == 4) {
            return ContactsUtil.hasPhoneNumber(mUserInfo) ? View.VISIBLE : View.GONE;
        }
        return View.GONE;
    }

    @Override
    public View.OnClickListener getCallPhoneOnClickListener() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8509, new Class[0], View.OnClickListener.class);
        if (result.isSupported) {
            return (View.OnClickListener) result.result;
        }
        // Same type check as getCallPhoneVisibility; other types get null instead of a listener,
        // matching their GONE visibility.
        if (mUserInfo.type == 1 || mUserInfo.type == 4) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8512, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Dialing is delegated to mCallback, then an icon click labelled as phone is
                    // reported with the user's ucid.
                    mCallback.makePhoneCall(mUserInfo);
                    if (!TextUtils.isEmpty(mCategory)) {
                        // 电话
                        ChatUiSdk.getChatStatisticalAnalysisDependency().onTotalSearchIconClick("电话", null, mUserInfo.ucid);
                    }
                }
            };
        } else {
            return null;
        }
    }

    @Override
    public CharSequence getMatchContentText(Context context, SearchContext searchContext) {
        return mMatchDescription;
    }

    /**
     * A row click opens the user's detail through mCallback, then reports an item click with the
     * category and ucid, and no conversation id.
     */
    @Override
    public View.OnClickListener getItemOnClickListener() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8510, new Class[0], View.OnClickListener.class);
        if (result.isSupported) {
            return (View.OnClickListener) result.result;
        }
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8513, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                mCallback.goToUserDetail(mUserInfo);
                if (!TextUtils.isEmpty(mCategory)) {
                    // 联系人item
                    ChatUiSdk.getChatStatisticalAnalysisDependency().onTotalSearchItemClick(mCategory, null, mUserInfo.ucid);
                }
            }
        };
    }
}
