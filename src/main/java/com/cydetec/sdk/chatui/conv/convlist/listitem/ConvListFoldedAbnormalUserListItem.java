package com.cydetec.sdk.chatui.conv.convlist.listitem;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.component.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.convlist.ConversationListAdapterHelper;
import com.cydetec.sdk.chatui.init.dependency.IChatConvListDependency;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ConvUserFoldGroupInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ConvListFoldedAbnormalUserListItem extends ConvListConvBaseItem {
    public final ConvUserFoldGroupInfo mConvUserFoldGroupInfo;
    public final List<ConvBean> mConvBeans;
    public final IChatConvListDependency mChatConvListDependency;
    private ConvBean mLatestConv;
    private boolean mNeedToRecountLatestConv = true;
    private long mLatestMsgTime;

    public ConvListFoldedAbnormalUserListItem(ConvUserFoldGroupInfo convUserFoldGroupInfo,
                                              IChatConvListDependency chatConvListDependency) {
        mConvUserFoldGroupInfo = convUserFoldGroupInfo;
        mConvBeans = new ArrayList<>();
        mChatConvListDependency = chatConvListDependency;
    }

    private static ConvBean getLatestConv(List<ConvBean> convBeans) {
        return !convBeans.isEmpty() ? Collections.max(convBeans, new Comparator<ConvBean>() {
            @Override
            public int compare(ConvBean o1, ConvBean o2) {
                return compareConvBean(o1, o2);
            }
        }) : null;
    }

    private static int compareConvBean(ConvBean o1, ConvBean o2) {
        long t1 = ConversationListAdapterHelper.getLatestMsgSendTime(o1);
        long t2 = ConversationListAdapterHelper.getLatestMsgSendTime(o2);
        return t1 > t2 ? 1 : (t1 == t2 ? 0 : -1);
    }

    public void addConvBean(ConvBean convBean) {
        mConvBeans.add(convBean);
        mNeedToRecountLatestConv = true;
    }

    public void removeConvBean(ConvBean convBean) {
        mConvBeans.remove(convBean);
        mNeedToRecountLatestConv = true;
    }

    public ConvBean getLatestConv() {

        if (mLatestConv == null || mNeedToRecountLatestConv) {
            mLatestConv = getLatestConv(mConvBeans);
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
        return ConversationListAdapterHelper.FoldedItemHandler.isHasUnreadMessage(mConvBeans);
    }

    @Override
    public void onClick(@NonNull View view) {
        if (!checkActivityContext()) {
            return;
        }
        mChatConvListDependency.onFoldedAbnormalUserItemClicked(
                mActivityContext.get(), mConvUserFoldGroupInfo, mConvBeans, view);
    }

    @Override
    public boolean onLongClick(@NonNull View view) {
        if (!checkActivityContext()) {
            return false;
        }
        return mChatConvListDependency.onFoldedAbnormalUserItemLongClick(
                mActivityContext.get(), mConvUserFoldGroupInfo, mConvBeans, view);
    }
}
