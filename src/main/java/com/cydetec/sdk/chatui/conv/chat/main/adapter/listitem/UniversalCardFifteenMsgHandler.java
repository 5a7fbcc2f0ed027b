/*
 * Renders one chat message as a card with an optional title, a list of items and up to two
 * buttons. bindDetailView picks how the card bean is obtained from the message type. Both paths
 * meet in setupCardView, which parses the bean's uiModel JSON as a CardModelFifteen and fills the
 * view holder's views. For type 330 messages it builds a callback that hands an updated card bean
 * back to UniversalCardMsgHelper with the message and the chat adapter. Static cards pass no
 * callback.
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
import com.cydetec.sdk.chatui.conv.bean.CardModelFifteen;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.ChatAdapter;
import com.cydetec.sdk.chatui.conv.chat.main.context.ChatContext;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.fulllist.FullListView;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.db.table.Msg;

public class UniversalCardFifteenMsgHandler extends BaseCardMsgHandler<UniversalCardFifteenMsgHandler.UniversalCardFifteenViewHolder> {
    @Override
    public int detailLayoutResId() {
        // The layout returned here must contain every id the view holder looks up, with the view
        // types the holder casts them to.
        return R.layout.chatui_chat_item_detail_universal_card_fifteen_content;
    }

    @Override
    public UniversalCardFifteenMsgHandler.UniversalCardFifteenViewHolder newDetailViewHolder(View itemView) {
        return new UniversalCardFifteenMsgHandler.UniversalCardFifteenViewHolder(itemView);
    }

    @Override
    public void bindDetailView(Context context, final ChatContext chatContext, final ChatAdapter chatAdapter, final UniversalCardFifteenMsgHandler.UniversalCardFifteenViewHolder viewHolder, final Msg msg, int position) {
        // 331: static card, content is the card bean itself; 330: card data resolved through the helper
        if (msg.getMsgType() == 331) {
            bindStaticCardView(context, viewHolder, msg, chatContext.getConvBean());
        } else if (msg.getMsgType() == 330) {
            // The anonymous callback captures the final msg and chatAdapter, so each bind makes
            // one tied to this message. A message of any other type falls through both branches
            // and leaves the holder's views as they were.
            SchemeUtil.NotifyCallback<UniversalCardBean> appletCardDataNotifyCallback = new SchemeUtil.NotifyCallback<UniversalCardBean>() {
                @Override
                public void notifyUpdate(UniversalCardBean newUniversalCardBean) {
                    UniversalCardMsgHelper.notifyCallbackUpdateItemAndMsgs(newUniversalCardBean, msg, chatAdapter);
                }
            };
            bindCardView(context, viewHolder, msg, chatContext.getConvBean(), appletCardDataNotifyCallback);
        }
    }

    private void bindCardView(Context context, UniversalCardFifteenMsgHandler.UniversalCardFifteenViewHolder viewHolder, Msg msg, ConvBean convBean,
                              SchemeUtil.NotifyCallback<UniversalCardBean> notifyCallback) {
        // The helper gets the callback along with the message. A null bean ends the bind here, so
        // the holder keeps whatever an earlier message put in it.
        UniversalCardBean universalCardBean = UniversalCardMsgHelper.getUniversalCardBean(msg, notifyCallback);
        if (universalCardBean == null) {
            return;
        }
        setupCardView(context, viewHolder, universalCardBean, msg, convBean, notifyCallback);
    }

    private void bindStaticCardView(Context context, UniversalCardFifteenMsgHandler.UniversalCardFifteenViewHolder viewHolder, Msg msg, ConvBean convBean) {
        // Static cards are parsed straight from the message content. A null result ends the bind,
        // and no update callback is passed on.
        UniversalCardBean universalCardBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardBean.class);
        if (universalCardBean == null) {
            return;
        }
        setupCardView(context, viewHolder, universalCardBean, msg, convBean, null);
    }

    private void setupCardView(final Context context, UniversalCardFifteenMsgHandler.UniversalCardFifteenViewHolder viewHolder, UniversalCardBean universalCardBean, final Msg msg, final ConvBean convBean,
                               final SchemeUtil.NotifyCallback<UniversalCardBean> notifyCallback) {
        // uiModel is a JSON string nested inside the card bean. Views change only once it parses
        // to a non-null CardModelFifteen.
        CardModelFifteen modelFifteen = JsonUtil.fromJson(universalCardBean.uiModel, CardModelFifteen.class);
        if (modelFifteen == null) {
            return;
        }
        // title
        viewHolder.mTitleTextView.setVisibility(TextUtils.isEmpty(modelFifteen.title) ? View.GONE : View.VISIBLE);
        // The title is shown only when modelFifteen.title is non-empty, and its text is trimmed
        // before display.
        viewHolder.mTitleTextView.setText(StringUtil.trim(modelFifteen.title));

        // items
        UniversalCardFifteenListAdapter universalCardFifteenListAdapter = new UniversalCardFifteenListAdapter(context, msg);
        // A fresh adapter is built for this message on every bind, and setData runs only after it
        // is attached, so the list holds just this card's items.
        viewHolder.mItemListView.setAdapter(universalCardFifteenListAdapter);
        universalCardFifteenListAdapter.setData(modelFifteen.items);

        // buttons
        if (CollectionUtil.isEmpty(modelFifteen.buttons)) {
            // When CollectionUtil.isEmpty reports no buttons, the divider and the whole button row
            // are hidden together.
            viewHolder.mDividerView.setVisibility(View.GONE);
            viewHolder.mButtonContainerLayout.setVisibility(View.GONE);
        } else {
            viewHolder.mDividerView.setVisibility(View.VISIBLE);
            viewHolder.mButtonContainerLayout.setVisibility(View.VISIBLE);
            // Only the first two entries are bound: with three buttons, the one at index 2 is
            // never shown. The second slot's visibility is set in both branches because a recycled
            // holder may still show it from an earlier card.
            UniversalCardMsgHelper.initCardButton(context, modelFifteen.buttons.get(0), viewHolder.mAction1, msg, convBean, notifyCallback);
            if (modelFifteen.buttons.size() > 1) {
                viewHolder.mAction2.setVisibility(View.VISIBLE);
                UniversalCardMsgHelper.initCardButton(context, modelFifteen.buttons.get(1), viewHolder.mAction2, msg, convBean, notifyCallback);
            } else {
                viewHolder.mAction2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each child view is looked up once, when the holder is made for an item view. A cast throws
     * ClassCastException if the layout holds a different view type at that id.
     */
    public static class UniversalCardFifteenViewHolder {
        final TextView mTitleTextView;

        final FullListView mItemListView;

        final View mDividerView;

        final LinearLayout mButtonContainerLayout;

        final TextView mAction1;
        final TextView mAction2;

        public UniversalCardFifteenViewHolder(View itemView) {
            mTitleTextView = (TextView) ViewHelper.findView(itemView, R.id.tv_title);

            mItemListView = (FullListView) ViewHelper.findView(itemView, R.id.lv_items);

            mDividerView = ViewHelper.findView(itemView, R.id.divider);

            mButtonContainerLayout = (LinearLayout) ViewHelper.findView(itemView, R.id.ll_button_container);

            mAction1 = (TextView) ViewHelper.findView(itemView, R.id.tv_action_1);

            mAction2 = (TextView) ViewHelper.findView(itemView, R.id.tv_action_2);
        }
    }
}
