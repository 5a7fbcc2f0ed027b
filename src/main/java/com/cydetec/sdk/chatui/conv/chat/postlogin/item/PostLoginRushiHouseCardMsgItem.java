/*
 * Renders a second-hand house card in the daikan style for the post-login chat list. The static
 * factory inflates the rushi card layout and builds a holder with a RushiViewHolder for the
 * details, plus the card-type and tail-prompt views. Binding passes these and the constructor's
 * bean to SecondHandHouseMsgHelper.setupDaikanView, hides the rushi logo, and then lets
 * PostLoginHelper fill the tail. The online-daikan item subclasses this class and changes only the
 * view type.
 */
package com.cydetec.sdk.chatui.conv.chat.postlogin.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.biz.handler.SecondHandHouseMsgHelper;
import com.cydetec.sdk.chatui.biz.msg.SecondHandHouseCardBean;
import com.cydetec.sdk.chatui.conv.chat.postlogin.PostLoginHelper;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PostLoginRushiHouseCardMsgItem implements IPostLoginChatItem {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fixed at construction and private, so subclasses use it only through this class's binding.
     */
    private final SecondHandHouseCardBean mSecondHandHouseCardBean;

    public PostLoginRushiHouseCardMsgItem(SecondHandHouseCardBean bean) {
        mSecondHandHouseCardBean = bean;
    }

    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{parent}, null, changeQuickRedirect, true, 10844, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        if (patchProxyResult.isSupported) {
            return (RecyclerView.ViewHolder) patchProxyResult.result;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatui_chat_item_post_login_rushi_house_card, parent, false);
        return new PostLoginRushiHouseCardMsgItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 10845, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The cast assumes the holder came from this class's onCreateViewHolder; the online-daikan
        // subclass binds through here too, so its holders must be of this same type.
        PostLoginRushiHouseCardMsgItemViewHolder postLoginViewHolder = (PostLoginRushiHouseCardMsgItemViewHolder) holder;
        SecondHandHouseMsgHelper.setupDaikanView(postLoginViewHolder.itemView.getContext(),
                postLoginViewHolder.mDetailHolder,
                postLoginViewHolder.mCardTypeTextView,
                mSecondHandHouseCardBean);
        // Placed after setupDaikanView so this GONE is the last word on the logo's visibility,
        // whatever the helper sets.
        postLoginViewHolder.mDetailHolder.mRushiLogoImageView.setVisibility(View.GONE);
        PostLoginHelper.setupView(postLoginViewHolder.itemView, postLoginViewHolder.mCardPromptTextView);
    }

    @Override
    public int getItemViewType() {
        // View type 3; the online-daikan subclass overrides it to 2 while keeping this layout and
        // binding.
        return 3;
    }

    private static class PostLoginRushiHouseCardMsgItemViewHolder extends RecyclerView.ViewHolder {

        final SecondHandHouseMsgHelper.RushiViewHolder mDetailHolder;
        final TextView mCardTypeTextView;
        final TextView mCardPromptTextView;

        public PostLoginRushiHouseCardMsgItemViewHolder(View itemView) {
            super(itemView);
            mDetailHolder = new SecondHandHouseMsgHelper.RushiViewHolder(itemView);
            mCardTypeTextView = ViewHelper.findView(itemView, R.id.tv_chatui_chat_card_type);
            mCardPromptTextView = ViewHelper.findView(itemView, R.id.tv_chat_card_tail);
        }
    }

}
