/*
 * Wraps one subscription-account conversation as a conversation list row and forwards its taps to
 * the host's IChatConvListDependency. Either constructor ends with a ConvListAccountBean holding
 * the ConvBean and a latest message time fixed from that ConvBean at construction. Binding runs
 * the base item's binding, then fills the shared conversation row views from the ConvBean.
 * Recycling clears the click listeners. A tap goes to the same official-account callback as the
 * other account rows, while a long press goes to the subscription-specific callback, and both go
 * through only after checkActivityContext passes.
 */
package com.cydetec.sdk.chatui.conv.convlist.listitem;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.component.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.convlist.ConvListAccountBean;
import com.cydetec.sdk.chatui.conv.convlist.ConversationListAdapterHelper;
import com.cydetec.sdk.chatui.init.dependency.IChatConvListDependency;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.AccountInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ConvListSubscriptionAccountListItem extends ConvListConvBaseItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ConvListAccountBean mConvListSubscriptionAccountBean;
    /**
     * Fixed when the item is created; a changed ConvBean needs a new item for its time to move.
     */
    private final long mLatestMsgTime;
    private final IChatConvListDependency mChatConvListDependency;

    public ConvListSubscriptionAccountListItem(ConvListAccountBean convListSubscriptionAccountBean, IChatConvListDependency chatConvListDependency) {
        mConvListSubscriptionAccountBean = convListSubscriptionAccountBean;
        mLatestMsgTime = ConvUiHelper.getLatestMsgTime(convListSubscriptionAccountBean.mConvBean);
        mChatConvListDependency = chatConvListDependency;
    }

    public ConvListSubscriptionAccountListItem(ConvBean convBean, AccountInfo accountInfo, IChatConvListDependency chatConvListDependency) {
        // Wraps the given ConvBean and AccountInfo in a fresh bean, matching the state the
        // bean-taking constructor leaves.
        mConvListSubscriptionAccountBean = new ConvListAccountBean(convBean, accountInfo);
        mLatestMsgTime = ConvUiHelper.getLatestMsgTime(convBean);
        mChatConvListDependency = chatConvListDependency;
    }

    @Override
    public long getLatestMsgTime() {
        return mLatestMsgTime;
    }

    @Override
    public void onBindViewHolder(Context uiContext, Context pluginContext, RecyclerView.ViewHolder holder, int position, SearchContext searchContext) {
        if (PatchProxy.proxy(new Object[]{uiContext, pluginContext, holder, new Integer(position), searchContext}, this,
                changeQuickRedirect, false, 11448,
                new Class[]{Context.class, Context.class, RecyclerView.ViewHolder.class, int.class, SearchContext.class},
                void.class).isSupported) {
            return;
        }
        // Base binding comes first, then setupView fills the views from this row's ConvBean; the
        // cast assumes the base class's ConvItemViewHolder.
        super.onBindViewHolder(uiContext, pluginContext, holder, position, searchContext);
        ConversationListAdapterHelper.ConvBeanHandler.setupView(pluginContext,
                searchContext, (ConvItemViewHolder) holder, mConvListSubscriptionAccountBean.mConvBean);
    }

    @Override
    public boolean isStickTop() {
        // Stick-top only when stickyTopStatus is exactly 1; the search row reads this through
        // isStickTop to colour itself.
        return mConvListSubscriptionAccountBean.mConvBean.stickyTopStatus == 1;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 11449,
                new Class[]{RecyclerView.ViewHolder.class}, void.class).isSupported) {
            return;
        }
        // Clearing both listeners leaves the recycled view with no tap handlers from this binding.
        holder.itemView.setOnClickListener(null);
        holder.itemView.setOnLongClickListener(null);
    }

    @Override
    public boolean hasUnReadMsg() {
        // With disturbStatus 1 the row never reports unread, even with unReadCount 5; otherwise
        // any count above 0 reports unread.
        if (mConvListSubscriptionAccountBean.mConvBean.disturbStatus == 1) {
            return false;
        }
        return mConvListSubscriptionAccountBean.mConvBean.unReadCount > 0;
    }

    @Override
    public void onClick(View v) {
        // An analytics result of 1 consumes the click, so the patch hook and the dependency are
        // skipped.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11450, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        // No activity context means no callback; the tap is silently ignored.
        if (!checkActivityContext()) {
            return;
        }
        // Subscription rows share the official-account click callback, and the bean tells the
        // dependency which account was tapped.
        mChatConvListDependency.onOfficialAccountItemClicked(this.mActivityContext.get(), mConvListSubscriptionAccountBean, v);
    }

    @Override
    public boolean onLongClick(View v) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11451,
                new Class[]{View.class}, boolean.class);
        // A patch result, when supported, is returned in place of the method body and so decides
        // whether the long press is consumed.
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (!checkActivityContext()) {
            return false;
        }
        // Returns the dependency's verdict, or false above when the activity check fails, so the
        // view sees an unconsumed long press.
        return mChatConvListDependency.onSubscriptionAccountItemLongClick(this.mActivityContext.get(), mConvListSubscriptionAccountBean, v);
    }
}
