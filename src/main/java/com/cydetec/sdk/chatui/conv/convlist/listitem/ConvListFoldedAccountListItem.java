package com.cydetec.sdk.chatui.conv.convlist.listitem;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.component.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.convlist.ConvListAccountBean;
import com.cydetec.sdk.chatui.conv.convlist.ConvListFoldedAccountBean;
import com.cydetec.sdk.chatui.conv.convlist.ConversationListAdapterHelper;
import com.cydetec.sdk.chatui.init.dependency.IChatConvListDependency;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.AccountCollapseInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ConvListFoldedAccountListItem extends ConvListConvBaseItem {
    public final ConvListFoldedAccountBean mConvListFoldedAccountBean;
    public final IChatConvListDependency mChatConvListDependency;
    private ConvBean mLatestConv;
    private boolean mNeedToRecountLatestConv = true;
    private long mLatestMsgTime;

    public ConvListFoldedAccountListItem(ConvListFoldedAccountBean convListFoldedAccountBean,
                                         IChatConvListDependency chatConvListDependency) {
        mConvListFoldedAccountBean = convListFoldedAccountBean;
        mChatConvListDependency = chatConvListDependency;
    }

    public ConvListFoldedAccountListItem(AccountCollapseInfo accountCollapseInfo,
                                         IChatConvListDependency chatConvListDependency) {
        mConvListFoldedAccountBean = new ConvListFoldedAccountBean(accountCollapseInfo);
        mChatConvListDependency = chatConvListDependency;
    }

    private static ConvBean getLatestConv(List<ConvListAccountBean> accountBeans) {
        return !accountBeans.isEmpty() ? Collections.max(accountBeans, new Comparator<ConvListAccountBean>() {
            @Override
            public int compare(ConvListAccountBean o1, ConvListAccountBean o2) {
                return compareConvBean(o1.mConvBean, o2.mConvBean);
            }
        }).mConvBean : null;
    }

    private static int compareConvBean(ConvBean o1, ConvBean o2) {
        long t1 = ConversationListAdapterHelper.getLatestMsgSendTime(o1);
        long t2 = ConversationListAdapterHelper.getLatestMsgSendTime(o2);
        return t1 > t2 ? 1 : (t1 == t2 ? 0 : -1);
    }

    public void addAccountBean(ConvListAccountBean convListAccountBean) {
        mConvListFoldedAccountBean.addAccountBean(convListAccountBean);
        mNeedToRecountLatestConv = true;
    }

    public void removeAccountBean(ConvListAccountBean convListAccountBean) {
        mConvListFoldedAccountBean.removeAccountBean(convListAccountBean);
        mNeedToRecountLatestConv = true;
    }

    public ConvListFoldedAccountBean getConvListFoldedAccountBean() {
        return mConvListFoldedAccountBean;
    }

    public ConvBean getLatestConv() {

        if (mLatestConv == null || mNeedToRecountLatestConv) {
            mLatestConv = getLatestConv(mConvListFoldedAccountBean.mAccountList);
            mNeedToRecountLatestConv = false;
        }

        return mLatestConv;
    }

    @Override
    public long getLatestMsgTime() {
        getLatestConv();
        mLatestMsgTime = ConvUiHelper.getLatestMsgTime(mLatestConv);
        return mLatestMsgTime;
    }

    @Override
    public void onBindViewHolder(Context appContext, Context activityContext, RecyclerView.ViewHolder viewHolder, int position, SearchContext searchContext) {
        super.onBindViewHolder(appContext, activityContext, viewHolder, position, searchContext);
        ConversationListAdapterHelper.FoldedItemHandler.setupView(activityContext, searchContext,
                ((ConvItemViewHolder) viewHolder), this);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder convItemViewHolder) {
        convItemViewHolder.itemView.setOnClickListener(null);
        convItemViewHolder.itemView.setOnLongClickListener(null);
    }

    @Override
    public boolean isStickTop() {
        return false;
    }


    @Override
    public boolean hasUnReadMsg() {
        return ConversationListAdapterHelper.FoldedItemHandler.isHasUnreadMessage(this);
    }

    @Override
    public void onClick(@NonNull View view) {
        if (!checkActivityContext()) {
            return;
        }
        mChatConvListDependency.onFoldedAccountItemClicked(
                mActivityContext.get(), mConvListFoldedAccountBean, view);
    }

    @Override
    public boolean onLongClick(@NonNull View view) {
        if (!checkActivityContext()) {
            return false;
        }
        return mChatConvListDependency.onFoldedAccountItemLongClick(
                mActivityContext.get(), mConvListFoldedAccountBean, view);
    }
}
