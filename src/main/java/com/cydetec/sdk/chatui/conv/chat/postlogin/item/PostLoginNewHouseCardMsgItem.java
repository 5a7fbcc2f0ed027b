/*
 * Renders a new-house listing card in the post-login chat list. The static onCreateViewHolder
 * inflates the card layout and wraps it in a holder that finds the detail, card-type and
 * tail-prompt views once. onBindViewHolder then passes those views and the bean captured at
 * construction to NewHouseMsgHelper, and afterwards to PostLoginHelper for the tail prompt. Each
 * method first asks the Robust PatchProxy whether a patch replaces it.
 */
package com.cydetec.sdk.chatui.conv.chat.postlogin.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.biz.handler.NewHouseMsgHelper;
import com.cydetec.sdk.chatui.biz.handler.SecondHandHouseMsgHelper;
import com.cydetec.sdk.chatui.biz.msg.NewHouseMsgBean;
import com.cydetec.sdk.chatui.conv.chat.postlogin.PostLoginHelper;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 新房楼盘卡片
 */
public class PostLoginNewHouseCardMsgItem implements IPostLoginChatItem {

    /**
     * Robust patch hook shared by every method of this class: PatchProxy.proxy consults it, and
     * when the result reports isSupported, the patched result is used and the method body below is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fixed at construction and read on every bind, so one item always shows the same listing,
     * whichever recycled holder it receives.
     */
    private final NewHouseMsgBean mNewHouseMsgBean;

    public PostLoginNewHouseCardMsgItem(NewHouseMsgBean bean) {
        mNewHouseMsgBean = bean;
    }

    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{parent}, null, changeQuickRedirect, true, 10838, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        if (patchProxyResult.isSupported) {
            return (RecyclerView.ViewHolder) patchProxyResult.result;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatui_chat_item_post_login_new_house_card, parent, false);
        return new PostLoginNewHouseCardMsgItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 10839, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The cast holds only for holders made by this class's onCreateViewHolder; a holder of
        // another type throws ClassCastException here.
        PostLoginNewHouseCardMsgItemViewHolder postLoginViewHolder = (PostLoginNewHouseCardMsgItemViewHolder) holder;
        NewHouseMsgHelper.setupView(postLoginViewHolder.itemView.getContext(),
                postLoginViewHolder.mDetailHolder,
                postLoginViewHolder.mCardTypeTextView,
                mNewHouseMsgBean);
        PostLoginHelper.setupView(postLoginViewHolder.itemView, postLoginViewHolder.mCardPromptTextView);
    }

    @Override
    public int getItemViewType() {
        // View type 6, distinct from the 1, 2, 3 and -7 returned by the other post-login items in
        // this package.
        return 6;
    }

    private static class PostLoginNewHouseCardMsgItemViewHolder extends RecyclerView.ViewHolder {

        final SecondHandHouseMsgHelper.ViewHolder mDetailHolder;
        final TextView mCardTypeTextView;
        final TextView mCardPromptTextView;

        public PostLoginNewHouseCardMsgItemViewHolder(View itemView) {
            super(itemView);
            mDetailHolder = new SecondHandHouseMsgHelper.ViewHolder(itemView);
            mCardTypeTextView = ViewHelper.findView(itemView, R.id.tv_chatui_chat_card_type);
            mCardPromptTextView = ViewHelper.findView(itemView, R.id.tv_chat_card_tail);
        }
    }


}
