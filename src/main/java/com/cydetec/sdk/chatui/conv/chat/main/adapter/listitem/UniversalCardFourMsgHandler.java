/*
 * Renders a card with an optional title, an optional summary and up to two action buttons, all
 * read from the uiModel JSON of a UniversalCardBean parsed as CardModelFour. bindDetailView picks
 * the path by message type: type 331 parses the message content directly and passes no callback,
 * while type 330 gets the bean from UniversalCardMsgHelper together with a callback that updates
 * the adapter item and messages. Both paths meet in setupCardFourView. Any other message type
 * binds nothing.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.CardModelFour;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.ChatAdapter;
import com.cydetec.sdk.chatui.conv.chat.main.context.ChatContext;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.db.table.Msg;

public class UniversalCardFourMsgHandler extends BaseCardMsgHandler<UniversalCardFourMsgHandler.UniversalCardFourViewHolder> {

    @Override
    public int detailLayoutResId() {
        return R.layout.chatui_chat_item_detail_universal_card_four_content;
    }

    @Override
    public UniversalCardFourViewHolder newDetailViewHolder(View view) {
        return new UniversalCardFourViewHolder(view);
    }

    /**
     * Each branch passes the conversation from chatContext so the button setup can act for that
     * conversation.
     */
    @Override
    public void bindDetailView(final Context context, ChatContext chatContext, final ChatAdapter chatAdapter, UniversalCardFourViewHolder viewHolder,
                                  final Msg msg, final int position) {
        if (msg.getMsgType() == 331) {
            bindStaticCardFourView(context, viewHolder, msg, chatContext.getConvBean());
        } else if(msg.getMsgType() == 330) {
            // The callback captures msg and chatAdapter, so a later update from a button action or
            // fetch is applied to this message's item through the helper.
            SchemeUtil.NotifyCallback notifyCallback = new SchemeUtil.NotifyCallback<UniversalCardBean>() {
                @Override
                public void notifyUpdate(UniversalCardBean data) {
                    UniversalCardMsgHelper.notifyCallbackUpdateItemAndMsgs(data, msg, chatAdapter);
                }
            };
            bindCardFourView(context, viewHolder, msg, chatContext.getConvBean(), notifyCallback);
        }
    }

    /**
     * Any null from the helper ends the bind here, and the holder's views stay as they were.
     */
    void bindCardFourView(Context context, UniversalCardFourViewHolder viewHolder, Msg msg, ConvBean convBean, SchemeUtil.NotifyCallback notifyCallback) {
        UniversalCardBean universalCardBean = UniversalCardMsgHelper.getUniversalCardBean(msg, notifyCallback);
        if (universalCardBean == null) {
            return;
        }
        setupCardFourView(context, viewHolder, universalCardBean, msg, convBean, notifyCallback);
    }

    /**
     * The raw message content is read here as a full UniversalCardBean, unlike the 330 path. The
     * null callback means buttons on this card get nothing to report updates to.
     */
    void bindStaticCardFourView(Context context, UniversalCardFourViewHolder viewHolder, Msg msg, ConvBean convBean) {
        UniversalCardBean universalCardBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardBean.class);
        if (universalCardBean == null) {
            return;
        }
        setupCardFourView(context, viewHolder, universalCardBean, msg, convBean, null);
    }

    /**
     * Shared by both bind paths; notifyCallback may be null. A uiModel that fails to parse returns
     * before any view is touched.
     */
    void setupCardFourView(Context context, UniversalCardFourViewHolder viewHolder, UniversalCardBean universalCardBean, Msg msg, ConvBean convBean, SchemeUtil.NotifyCallback notifyCallback) {
        CardModelFour cardModelFour = JsonUtil.fromJson(universalCardBean.uiModel, CardModelFour.class);
        if (cardModelFour == null) {
            return;
        }
        // Visibility checks the raw string, while the shown text is trimmed.
        viewHolder.mTitleTextView.setVisibility(TextUtils.isEmpty(cardModelFour.title) ? View.GONE : View.VISIBLE);
        viewHolder.mTitleTextView.setText(StringUtil.trim(cardModelFour.title));
        viewHolder.mSummaryTextView.setVisibility(TextUtils.isEmpty(cardModelFour.summary) ? View.GONE : View.VISIBLE);
        viewHolder.mSummaryTextView.setText(StringUtil.trim(cardModelFour.summary));
        //如果button为空不显示 分割线和buttons 内容
        if (CollectionUtil.isEmpty(cardModelFour.buttons)) {
            viewHolder.mDividerView.setVisibility(View.GONE);
            viewHolder.mButtonContainerLl.setVisibility(View.GONE);
        } else {
            viewHolder.mDividerView.setVisibility(View.VISIBLE);
            viewHolder.mButtonContainerLl.setVisibility(View.VISIBLE);
            UniversalCardMsgHelper.initCardButton(context, cardModelFour.buttons.get(0), viewHolder.mActionBtn1, msg, convBean, notifyCallback);
            // Worked cases: one button shows mActionBtn1 and hides mActionBtn2; three buttons fill
            // both, and the third is never shown.
            if (cardModelFour.buttons.size() > 1) {
                viewHolder.mActionBtn2.setVisibility(View.VISIBLE);
                UniversalCardMsgHelper.initCardButton(context, cardModelFour.buttons.get(1), viewHolder.mActionBtn2, msg, convBean, notifyCallback);
            } else {
                viewHolder.mActionBtn2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up and casts each view once when the holder is built. The detail layout must contain
     * all six ids with matching view types, or the cast fails.
     */
    static class UniversalCardFourViewHolder {
        final TextView mTitleTextView;
        final TextView mSummaryTextView;
        final View mDividerView;
        final LinearLayout mButtonContainerLl;
        final TextView mActionBtn1;
        final TextView mActionBtn2;

        public UniversalCardFourViewHolder(View v) {
            mTitleTextView = (TextView) ViewHelper.findView(v, R.id.tv_title);
            mSummaryTextView = (TextView) ViewHelper.findView(v, R.id.tv_summary);
            mDividerView = ViewHelper.findView(v, R.id.divider);
            mButtonContainerLl = (LinearLayout) ViewHelper.findView(v, R.id.ll_button_container);
            mActionBtn1 = (TextView) ViewHelper.findView(v, R.id.tv_action_1);
            mActionBtn2 = (TextView) ViewHelper.findView(v, R.id.tv_action_2);
        }
    }

}
