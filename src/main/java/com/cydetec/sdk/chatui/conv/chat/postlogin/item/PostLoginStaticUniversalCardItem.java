/*
 * Shows a stored message as a read-only universal card in the post-login chat list. The
 * constructor picks a card handler once, from the card bean's ID. Each bind passes that handler
 * and the message to the view holder. The holder clears its content container, inflates and binds
 * the handler's detail layout into it, and sets the card label. It then sends taps on the cover
 * text to ChatUiSdk.goToLogin. Holders must come from the static onCreateViewHolder, because
 * onBindViewHolder casts to the private holder type.
 */
package com.cydetec.sdk.chatui.conv.chat.postlogin.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.ChatAdapter;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.BaseCardMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.UniversalCardEightMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.UniversalCardElevenMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.UniversalCardFiveMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.UniversalCardFourMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.UniversalCardFourteenMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.UniversalCardNineMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.UniversalCardOneMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.UniversalCardSevenMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.UniversalCardSixMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.UniversalCardTenMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.UniversalCardThirteenMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.UniversalCardThreeMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.UniversalCardTwelveMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.UniversalCardTwoMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.context.ChatContext;
import com.cydetec.sdk.chatui.conv.chat.postlogin.PostLoginHelper;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.db.table.Msg;

public class PostLoginStaticUniversalCardItem implements IPostLoginChatItem {

    private Msg mMsg;
    /**
     * Chosen once per item and shared by every bind of it. It is null when the card ID is not 1 to
     * 14.
     */
    private BaseCardMsgHandler mMsgHandler;

    public PostLoginStaticUniversalCardItem(Msg msg, UniversalCardBean cardBean) {
        mMsg = msg;
        // cardBean must be non-null, because its cardID is read here. A new handler instance is
        // created for every item.
        mMsgHandler = obtainMsgHandler(cardBean.cardID);
    }

    @Override
    public int getItemViewType() {
        // A fixed view type for these rows. A holder of any other class bound here would throw
        // ClassCastException at the cast in onBindViewHolder.
        return 331;
    }

    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The row is inflated with attachToRoot false, so RecyclerView can attach it itself while
        // the parent still supplies layout params.
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chatui_chat_item_post_login_static_universal_card, parent, false);
        return new PostLoginStaticUniversalCardViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PostLoginStaticUniversalCardViewHolder viewHolder = (PostLoginStaticUniversalCardViewHolder) holder;
        // Card content is bound first. The root view and prompt text view are then handed to
        // PostLoginHelper.setupView.
        viewHolder.bindView(mMsgHandler, mMsg, position);
        PostLoginHelper.setupView(viewHolder.itemView, viewHolder.mCardPromptTextView);
    }

    /**
     * Each ID from 1 through 14 maps to its own handler class. For example, cardID 5 yields
     * UniversalCardFiveMsgHandler, while 0, 15 or any negative ID falls out of the switch and
     * returns null.
     */
    private BaseCardMsgHandler obtainMsgHandler(int cardID) {
        switch (cardID) {
            case 1:
                return new UniversalCardOneMsgHandler();
            case 2:
                return new UniversalCardTwoMsgHandler();
            case 3:
                return new UniversalCardThreeMsgHandler();
            case 4:
                return new UniversalCardFourMsgHandler();
            case 5:
                return new UniversalCardFiveMsgHandler();
            case 6:
                return new UniversalCardSixMsgHandler();
            case 7:
                return new UniversalCardSevenMsgHandler();
            case 8:
                return new UniversalCardEightMsgHandler();
            case 9:
                return new UniversalCardNineMsgHandler();
            case 10:
                return new UniversalCardTenMsgHandler();
            case 11:
                return new UniversalCardElevenMsgHandler();
            case 12:
                return new UniversalCardTwelveMsgHandler();
            case 13:
                return new UniversalCardThirteenMsgHandler();
            case 14:
                return new UniversalCardFourteenMsgHandler();
        }
        return null;
    }

    private static class PostLoginStaticUniversalCardViewHolder extends RecyclerView.ViewHolder {

        final TextView mCardPromptTextView;
        final LinearLayout mCardContentView;          // 卡片内容
        final TextView mCardTypeTextView;             // 卡片类型
        final TextView mCoverTextView;
        /**
         * Overwritten on every bind, so it always reflects the item bound last.
         */
        private BaseCardMsgHandler mCardMsgHandler;

        public PostLoginStaticUniversalCardViewHolder(View itemView) {
            super(itemView);
            mCardPromptTextView = ViewHelper.findView(itemView, R.id.tv_chat_card_tail);
            mCardContentView = ViewHelper.findView(itemView, R.id.chat_item_detail_container);
            mCardTypeTextView = ViewHelper.findView(itemView, R.id.tv_chatui_chat_card_type);
            mCoverTextView = ViewHelper.findView(itemView, R.id.chatui_post_login_cover_text);
        }

        public void bindView(BaseCardMsgHandler cardMsgHandler, Msg msg, int position) {
            mCardMsgHandler = cardMsgHandler;

            // Holders are recycled, so the previous card's detail view is removed first. Without
            // this, old and new content would stack. This runs before the null check, so an
            // unknown card shows an empty container. The early return also leaves the type label
            // and the cover listener as an earlier bind set them.
            mCardContentView.removeAllViews();
            if (mCardMsgHandler == null) {
                return;
            }

            Context context = mCardContentView.getContext();
            // A fresh ChatContext with an empty ConvBean and a new ChatAdapter are built on every
            // bind and passed to the handler. This method does not store either one.
            ChatContext chatContext = new ChatContext();
            chatContext.setConvBean(new ConvBean());
            ChatAdapter chatAdapter = new ChatAdapter(context, chatContext);
            // The container is passed as parent only for layout params. The view is added after
            // bindDetailView has filled it.
            View detailView = LayoutInflater.from(context)
                    .inflate(mCardMsgHandler.detailLayoutResId(), mCardContentView, false);
            // The handler's holder type is unknown here, so it is passed as an Object from
            // newDetailViewHolder to bindDetailView. Both calls must use the same handler.
            Object viewHolder = mCardMsgHandler.newDetailViewHolder(detailView);
            mCardMsgHandler.bindDetailView(context, chatContext, chatAdapter, viewHolder, msg, position);

            mCardContentView.addView(detailView);

            // 设置卡片label
            mCardMsgHandler.setupCardLabel(context, chatContext, chatAdapter, mCardTypeTextView, msg);
            // Setting a new listener replaces the one from any earlier bind. The anonymous class
            // captures context, which is effectively final.
            mCoverTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatUiSdk.goToLogin(context);
                }
            });
        }
    }
}
