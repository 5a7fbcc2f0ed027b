/*
 * Renders a card message whose uiModel JSON parses into a CardModelSix holding three optional text
 * lines, each shown only when non-empty. bindDetailView either parses the message content directly
 * (type 331) or resolves the card through UniversalCardMsgHelper with an update callback (type
 * 330). Both paths end in setupCardSixView, which writes into the three views held by
 * UniversalCardSixViewHolder. The card has no buttons, so only the helper ever receives the
 * callback.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.CardModelSix;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.ChatAdapter;
import com.cydetec.sdk.chatui.conv.chat.main.context.ChatContext;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.db.table.Msg;

public class UniversalCardSixMsgHandler extends BaseCardMsgHandler<UniversalCardSixMsgHandler.UniversalCardSixViewHolder> {
    @Override
    public int detailLayoutResId() {
        return R.layout.chatui_chat_item_detail_universal_card_six_content;
    }

    @Override
    public UniversalCardSixViewHolder newDetailViewHolder(View itemView) {
        return new UniversalCardSixViewHolder(itemView);
    }

    /**
     * Other message types bind nothing. On the type-330 path, the callback hands a refreshed card
     * bean, together with this message and adapter, to
     * UniversalCardMsgHelper.notifyCallbackUpdateItemAndMsgs.
     */
    @Override
    public void bindDetailView(Context context, ChatContext chatContext, ChatAdapter chatAdapter, UniversalCardSixViewHolder holder, Msg msg, int position) {
        if (msg.getMsgType() == 331) {
            bindStaticCardSixView(context, holder, msg);
        } else if (msg.getMsgType() == 330) {
            bindCardSixView(context, holder, msg, new SchemeUtil.NotifyCallback<UniversalCardBean>() {
                @Override
                public void notifyUpdate(UniversalCardBean universalCardBean) {
                    UniversalCardMsgHelper.notifyCallbackUpdateItemAndMsgs(universalCardBean, msg, chatAdapter);
                }
            });
        }
    }

    /**
     * The callback goes only to the helper, and setupCardSixView never receives it. A null bean
     * leaves the views as they were last bound.
     */
    void bindCardSixView(Context context, UniversalCardSixViewHolder holder, Msg msg, final SchemeUtil.NotifyCallback callback) {
        UniversalCardBean universalCardBean = UniversalCardMsgHelper.getUniversalCardBean(msg, callback);
        if (universalCardBean == null) {
            return;
        }
        setupCardSixView(context, holder, universalCardBean, msg);
    }

    void bindStaticCardSixView(Context context, UniversalCardSixViewHolder holder, Msg msg) {
        UniversalCardBean universalCardBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardBean.class);
        if (universalCardBean == null) {
            return;
        }
        setupCardSixView(context, holder, universalCardBean, msg);
    }

    /**
     * A uiModel that does not parse leaves all three views untouched. Otherwise each line is
     * handled on its own: empty or null text hides its view, and any other text makes the view
     * visible and sets it. A card with only content2, for example, shows a single line.
     */
    void setupCardSixView(Context context,
                          UniversalCardSixViewHolder holder,
                          UniversalCardBean universalCardBean, Msg msg) {
        CardModelSix cardModel = JsonUtil.fromJson(universalCardBean.uiModel, CardModelSix.class);
        if (cardModel == null) {
            return;
        }

        if (TextUtils.isEmpty(cardModel.content1)) {
            holder.mContent1TextView.setVisibility(View.GONE);
        } else {
            holder.mContent1TextView.setVisibility(View.VISIBLE);
            holder.mContent1TextView.setText(cardModel.content1);
        }

        if (TextUtils.isEmpty(cardModel.content2)) {
            holder.mContent2TextView.setVisibility(View.GONE);
        } else {
            holder.mContent2TextView.setVisibility(View.VISIBLE);
            holder.mContent2TextView.setText(cardModel.content2);
        }

        if (TextUtils.isEmpty(cardModel.content3)) {
            holder.mContent3TextView.setVisibility(View.GONE);
        } else {
            holder.mContent3TextView.setVisibility(View.VISIBLE);
            holder.mContent3TextView.setText(cardModel.content3);
        }
    }

    /**
     * Holds the three content views, each looked up once by id from the detail layout.
     */
    static class UniversalCardSixViewHolder {
        final TextView mContent1TextView;
        final TextView mContent2TextView;
        final TextView mContent3TextView;

        public UniversalCardSixViewHolder(View itemView) {
            mContent1TextView = ViewHelper.findView(itemView, R.id.tv_content_1);
            mContent2TextView = ViewHelper.findView(itemView, R.id.tv_content_2);
            mContent3TextView = ViewHelper.findView(itemView, R.id.tv_content_3);
        }
    }
}
