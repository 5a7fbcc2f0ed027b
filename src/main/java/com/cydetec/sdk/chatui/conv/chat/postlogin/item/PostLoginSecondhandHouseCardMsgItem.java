/*
 * Renders a second-hand house listing card with up to two footer buttons in the post-login chat
 * list. onCreateViewHolder inflates the card and caches the detail holder plus the card-type,
 * tail-prompt and footer views. onBindViewHolder fills the details through
 * SecondHandHouseMsgHelper.setupView and lays out the footer from the bean's buttons when the bean
 * is non-null. It then finishes with PostLoginHelper on the tail prompt. Binding state lives only
 * in the holder's views, so each bind has to reset any footer view it may change.
 */
package com.cydetec.sdk.chatui.conv.chat.postlogin.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.biz.handler.SecondHandHouseMsgHelper;
import com.cydetec.sdk.chatui.biz.msg.SecondHandHouseCardBean;
import com.cydetec.sdk.chatui.conv.chat.postlogin.PostLoginHelper;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class PostLoginSecondhandHouseCardMsgItem implements IPostLoginChatItem {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final SecondHandHouseCardBean mSecondHandHouseCardBean;

    public PostLoginSecondhandHouseCardMsgItem(SecondHandHouseCardBean bean) {
        mSecondHandHouseCardBean = bean;
    }

    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{parent}, null, changeQuickRedirect, true, 10846, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        if (patchProxyResult.isSupported) {
            return (RecyclerView.ViewHolder) patchProxyResult.result;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatui_chat_item_post_login_secondhand_house_card, parent, false);
        return new PostLoginSecondhandHouseCardMsgItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 10847, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        PostLoginSecondhandHouseCardMsgItemViewHolder postLoginViewHolder = (PostLoginSecondhandHouseCardMsgItemViewHolder) holder;
        SecondHandHouseMsgHelper.setupView(postLoginViewHolder.itemView.getContext(),
                postLoginViewHolder.mDetailHolder,
                postLoginViewHolder.mCardTypeTextView,
                mSecondHandHouseCardBean,  null, null);

        // A null bean skips the footer step, so the footer views keep the visibility set by the
        // layout or by an earlier bind of this recycled holder.
        if (mSecondHandHouseCardBean != null) {
            setupFooterButtons(postLoginViewHolder, mSecondHandHouseCardBean.buttons);
        }
        PostLoginHelper.setupView(postLoginViewHolder.itemView, postLoginViewHolder.mCardPromptTextView);
    }

    /**
     * Shows list entries 0 and 1 as the left and right footer labels with a divider between them.
     * Entries past index 1 are ignored, and only the text is set here, with no click handling.
     */
    private void setupFooterButtons(@NonNull PostLoginSecondhandHouseCardMsgItemViewHolder holder,
                                    List<SecondHandHouseCardBean.SecondHandHouseButton> buttons) {
        if (PatchProxy.proxy(new Object[]{holder, buttons}, this, changeQuickRedirect, false, 10848, new Class[]{PostLoginSecondhandHouseCardMsgItemViewHolder.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty list hides the whole container, which also hides any buttons a recycled
        // holder showed before.
        if (buttons == null || buttons.size() == 0) {
            holder.llFooterContainer.setVisibility(View.GONE);
            return;
        }

        // Shown again explicitly because an earlier empty bind of a recycled holder may have
        // hidden the container.
        holder.llFooterContainer.setVisibility(View.VISIBLE);
        if (buttons.size() >= 1) {
            SecondHandHouseCardBean.SecondHandHouseButton footerButton = buttons.get(0);
            holder.mBtnFooter.setVisibility(View.VISIBLE);
            holder.mBtnFooter.setText(footerButton.text);
            // The right button and divider are hidden here so a one-button card drops what a
            // previous two-button bind left visible; the next block shows them again when a second
            // button exists.
            holder.mBtnFooterRight.setVisibility(View.GONE);
            holder.mFooterDivider.setVisibility(View.GONE);
        }

        // Example: with three buttons, the texts at index 0 and 1 are shown and the third is
        // dropped; with one button, only the left label remains.
        if (buttons.size() >= 2) {
            SecondHandHouseCardBean.SecondHandHouseButton footerButton = buttons.get(1);
            holder.mBtnFooterRight.setVisibility(View.VISIBLE);
            holder.mFooterDivider.setVisibility(View.VISIBLE);
            holder.mBtnFooterRight.setText(footerButton.text);
        }
    }

    @Override
    public int getItemViewType() {
        // View type 1, distinct from the other post-login items in this package.
        return 1;
    }

    private static class PostLoginSecondhandHouseCardMsgItemViewHolder extends RecyclerView.ViewHolder {

        final SecondHandHouseMsgHelper.ViewHolder mDetailHolder;
        final TextView mCardTypeTextView;
        final TextView mCardPromptTextView;
        final TextView mBtnFooter;
        final TextView mFooterDivider;
        final TextView mBtnFooterRight;
        /**
         * Parent of both buttons and the divider, so hiding it hides the whole footer.
         */
        final LinearLayout llFooterContainer;

        public PostLoginSecondhandHouseCardMsgItemViewHolder(View itemView) {
            super(itemView);
            mDetailHolder = new SecondHandHouseMsgHelper.ViewHolder(itemView);
            mCardTypeTextView = ViewHelper.findView(itemView, R.id.tv_chatui_chat_card_type);
            mCardPromptTextView = ViewHelper.findView(itemView, R.id.tv_chat_card_tail);
            mBtnFooter = ViewHelper.findView(itemView, R.id.btn_footer);
            mFooterDivider = ViewHelper.findView(itemView, R.id.tv_footer_divider);
            mBtnFooterRight = ViewHelper.findView(itemView, R.id.btn_footer_right);
            llFooterContainer = ViewHelper.findView(itemView, R.id.ll_footer_container);
        }
    }

}
