package com.cydetec.sdk.chatui.conv.convlist.listitem;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.component.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.convlist.ConversationListAdapterHelper;
import com.cydetec.sdk.chatui.init.dependency.IChatConvListDependency;
import com.cydetec.sdk.im.bean.ConvBean;

public class ConvListConversationListItem extends ConvListConvBaseItem {
    private static final String TAG = "ConvListConversationListItem";
    private final ConvBean mConvBean;
    private final long mLatestMsgTime;
    private final IChatConvListDependency mChatConvListDependency;

    public ConvListConversationListItem(ConvBean convBean, IChatConvListDependency chatConvListDependency) {
        mConvBean = convBean;
        mLatestMsgTime = ConvUiHelper.getLatestMsgTime(convBean);
        mChatConvListDependency = chatConvListDependency;
    }

    @Override
    public long getLatestMsgTime() {
        return mLatestMsgTime;
    }

    @Override
    public void onBindViewHolder(Context appContext, Context activityContext, RecyclerView.ViewHolder viewHolder, int position, SearchContext searchContext) {
        super.onBindViewHolder(appContext, activityContext, viewHolder, position, searchContext);
        ConversationListAdapterHelper.ConvBeanHandler.setupView(activityContext, searchContext, (ConvItemViewHolder) viewHolder, mConvBean);
    }


    @Override
    public boolean isStickTop() {
        return (mConvBean.stickyTopStatus == 1);
    }


    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder convItemViewHolder) {
        convItemViewHolder.itemView.setOnClickListener(null);
        convItemViewHolder.itemView.setOnLongClickListener(null);
    }


    @Override
    public boolean hasUnReadMsg() {
        if (mConvBean.disturbStatus == 1) {
            return false;
        } else {
            return mConvBean.unReadCount > 0 ? true : false;
        }
    }

    @Override
    public void onClick(@NonNull View view) {
        Logg.d(TAG, "click conv, start chat: " + mConvBean);
        if (!checkActivityContext()) {
            return;
        }
        mChatConvListDependency.onConvListChatAndGroupItemClick(mActivityContext.get(), mConvBean, view);
    }

    @Override
    public boolean onLongClick(@NonNull View view) {
        Logg.d(TAG, "onItemLongClick, convName: %s, id: %s", mConvBean.name, mConvBean.convId);
        if (!checkActivityContext()) {
            return false;
        }
        return mChatConvListDependency.onConvListChatAndGroupItemLongClick(mActivityContext.get(), mConvBean, view);
    }
}
