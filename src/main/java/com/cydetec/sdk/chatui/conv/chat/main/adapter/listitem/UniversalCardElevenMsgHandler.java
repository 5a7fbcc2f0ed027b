/*
 * Renders one kind of universal card in a chat list item: an optional title above a single row of
 * block items, with item taps routed either to scheme handling or to a service-evaluation dialog.
 * bindDetailView dispatches on message type: type 331 parses the message content directly as the
 * card bean and passes no update callback, while type 330 gets the bean through
 * UniversalCardMsgHelper with a callback that refreshes the adapter item. Both paths meet in
 * setupCardElevenView, which parses the bean's uiModel, fills the holder and attaches a
 * switch-block or text-block adapter. A tap marks the chosen item, then handleSchemeClick opens
 * the dialog, which submits through SchemeUtil.requestCardServer, or hands the scheme to
 * SchemeUtil.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.CardBlock;
import com.cydetec.sdk.chatui.conv.bean.CardBlockItem;
import com.cydetec.sdk.chatui.conv.bean.CardDialogModel;
import com.cydetec.sdk.chatui.conv.bean.CardModelEleven;
import com.cydetec.sdk.chatui.conv.chat.ServiceEvaluationDialog;
import com.cydetec.sdk.chatui.conv.chat.adapter.OnItemClickListener;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.ChatAdapter;
import com.cydetec.sdk.chatui.conv.chat.main.context.ChatContext;
import com.cydetec.sdk.chatui.util.EvaluationHelper;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.bean.msg.UniversalCardMsgBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the detail layout and view holder to BaseCardMsgHandler and binds each message into
 * them.
 */
public class UniversalCardElevenMsgHandler extends BaseCardMsgHandler<UniversalCardElevenMsgHandler.UniversalCardElevenViewHolder> {

    @Override
    public int detailLayoutResId() {
        return R.layout.chatui_chat_item_detail_universal_card_eleven_content;
    }

    @Override
    public UniversalCardElevenViewHolder newDetailViewHolder(View view) {
        return new UniversalCardElevenViewHolder(view);
    }

    @Override
    public void bindDetailView(Context context, ChatContext chatContext, ChatAdapter adapter, final UniversalCardElevenViewHolder holder, final Msg msg, int position) {
        // Message types other than 331 and 330 match neither branch, so the holder keeps whatever
        // it showed before.
        if (msg.getMsgType() == 331) {
            bindStaticCardEvelenView(context, holder, msg, chatContext.getConvBean());
        } else if (msg.getMsgType() == 330) {
            // 动态卡片
            bindCardEvelenView(context, holder, msg, chatContext.getConvBean(), new SchemeUtil.NotifyCallback<UniversalCardBean>() {
                        @Override
                        public void notifyUpdate(UniversalCardBean cardBean) {
                            // The callback captures this bind's msg and adapter, so an update
                            // refreshes the item for this message.
                            UniversalCardMsgHelper.notifyCallbackUpdateItemAndMsgs(cardBean, msg, adapter);
                        }
                    }
            );
        }
    }

    void bindCardEvelenView(Context context, UniversalCardElevenViewHolder holder, Msg msg, ConvBean convBean, final SchemeUtil.NotifyCallback notifyCallback) {
        UniversalCardBean universalCardBean = UniversalCardMsgHelper.getUniversalCardBean(msg, notifyCallback);
        setupCardElevenView(context, holder, msg, convBean, universalCardBean, notifyCallback);
    }

    void bindStaticCardEvelenView(Context context, UniversalCardElevenViewHolder holder, Msg msg, ConvBean convBean) {
        // The content is parsed straight into the card bean; if parsing yields null,
        // setupCardElevenView returns before touching any view.
        UniversalCardBean universalCardBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardBean.class);
        setupCardElevenView(context, holder, msg, convBean, universalCardBean, null);
    }

    void setupCardElevenView(final Context context, UniversalCardElevenViewHolder holder, final Msg msg, final ConvBean convBean, final UniversalCardBean universalCardBean, final SchemeUtil.NotifyCallback notifyCallback) {
        // A null universalCardBean is treated like an unparsable uiModel. An unparsable uiModel
        // returns early without resetting visibility, so a recycled holder keeps the previous
        // card's views.
        final CardModelEleven modelEleven = universalCardBean == null ? null : JsonUtil.fromJson(universalCardBean.uiModel, CardModelEleven.class);
        if (modelEleven == null) {
            return;
        }
        // The title is hidden rather than left as is when empty, so a recycled holder never shows
        // another card's title.
        if (TextUtils.isEmpty(modelEleven.title)) {
            holder.tv_card_title.setVisibility(View.GONE);
        } else {
            holder.tv_card_title.setVisibility(View.VISIBLE);
            holder.tv_card_title.setText(StringUtil.trim(modelEleven.title));
        }
        CardBlock cardBlock = modelEleven.card_block;
        if (cardBlock != null && !CollectionUtils.isEmpty(cardBlock.items)) {
            holder.rv_card_content.setVisibility(View.VISIBLE);
            // Every item gets its own column, so all items sit in one row; for example 3 items
            // give 3 spans of one cell each. The non-empty check above keeps the span count at
            // least 1.
            int spanCount = cardBlock.items.size();
            GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
            holder.rv_card_content.setLayoutManager(layoutManager);
            // A new adapter is created and set on each bind; an unrecognised block type hides the
            // list instead.
            if (TextUtils.equals(cardBlock.type, "switch_block")) {
                setupSwitchBlock(context, convBean, msg, universalCardBean, modelEleven, holder.rv_card_content, cardBlock.items, notifyCallback);
            } else if (TextUtils.equals(cardBlock.type, "text_block")) {
                setupTextBlock(context, convBean, msg, universalCardBean, modelEleven, holder.rv_card_content, cardBlock.items, notifyCallback);
            } else {
                holder.rv_card_content.setVisibility(View.GONE);
            }
        } else {
            holder.rv_card_content.setVisibility(View.GONE);
        }
    }

    private void setupSwitchBlock(final Context context, final ConvBean convBean, final Msg msg,
                                  final UniversalCardBean universalCardBean, final CardModelEleven modelEleven,
                                  RecyclerView recyclerView, List<CardBlockItem> items, final SchemeUtil.NotifyCallback notifyCallback) {
        // The listener reads items back from this adapter, so it must be the same instance that is
        // set on the RecyclerView below.
        final UniversalCardElevenCardSwitchBlockAdapter switchBlockAdapter = new UniversalCardElevenCardSwitchBlockAdapter(context);
        switchBlockAdapter.setItemClickListener(new OnItemClickListener<CardBlockItem>() {
            @Override
            public void onItemClick(int position, CardBlockItem item, View v) {
                // Items without a schema ignore taps and keep their current status.
                if (TextUtils.isEmpty(item.schema)) {
                    return;
                }
                // Single selection: the tapped item gets status 1 and all others 0, e.g. tapping
                // position 1 of 3 gives 0, 1, 0. Statuses change before the scheme is handled.
                List<CardBlockItem> datas = switchBlockAdapter.getItems();
                for (int i = 0; i < datas.size(); i++) {
                    CardBlockItem tmp = datas.get(i);
                    if (i == position) {
                        tmp.status = 1;
                    } else {
                        tmp.status = 0;
                    }
                }
                // convBean is the one captured at bind time, so the conversation id is fixed per
                // bind.
                handleSchemeClick(context, convBean.convId, msg, modelEleven, item.schema, notifyCallback);
            }
        });
        recyclerView.setAdapter(switchBlockAdapter);
        switchBlockAdapter.setItems(items);
    }

    private void setupTextBlock(final Context context, final ConvBean convBean, final Msg msg,
                                final UniversalCardBean universalCardBean, final CardModelEleven modelEleven,
                                RecyclerView recyclerView, List<CardBlockItem> items, final SchemeUtil.NotifyCallback notifyCallback) {
        final UniversalCardElevenCardTextBlockAdapter textBlockAdapter = new UniversalCardElevenCardTextBlockAdapter(context);
        textBlockAdapter.setItemClickListener(new OnItemClickListener<CardBlockItem>() {
            @Override
            public void onItemClick(int position, CardBlockItem item, View v) {
                if (TextUtils.isEmpty(item.schema)) {
                    return;
                }
                // Same single-selection marking as the switch block: tapped item 1, the rest 0.
                List<CardBlockItem> datas = textBlockAdapter.getItems();
                for (int i = 0; i < datas.size(); i++) {
                    CardBlockItem tmp = datas.get(i);
                    if (i == position) {
                        tmp.status = 1;
                    } else {
                        tmp.status = 0;
                    }
                }
                handleSchemeClick(context, convBean.convId, msg, modelEleven, item.schema, notifyCallback);
            }
        });
        recyclerView.setAdapter(textBlockAdapter);
        textBlockAdapter.setItems(items);
    }

    /**
     * Writes datas back into the model and re-serialises it into uiModel. Type 330 content is a
     * UniversalCardMsgBean wrapper whose cardData holds the card bean JSON, while type 331 content
     * is the card bean JSON itself, matching how bindStaticCardEvelenView parses it.
     * modelEleven.card_block must be non-null here.
     */
    private void saveMsgContent(Msg msg, UniversalCardBean universalCardBean,
                                CardModelEleven modelEleven, List<CardBlockItem> datas) {
        modelEleven.card_block.items = datas;
        universalCardBean.uiModel = JsonUtil.toJsonObject(modelEleven);
        if (msg.getMsgType() == 330) {
            UniversalCardMsgBean universalCardMsgBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardMsgBean.class);
            universalCardMsgBean.cardData = JsonUtil.toJson(universalCardBean);
            msg.setMsgContent(JsonUtil.toJson(universalCardMsgBean));
        } else if (msg.getMsgType() == 331) {
            msg.setMsgContent(JsonUtil.toJson(universalCardBean));
        }
    }

    private void handleSchemeClick(Context context, long convId, Msg msg, CardModelEleven modelEleven, String scheme, SchemeUtil.NotifyCallback notifyCallback) {
        // Evaluation schemes open the dialog; any other scheme goes to the generic handler with
        // the conversation id.
        if (SchemeUtil.isShowEvaluationScheme(scheme)) {
            showEvaluationDialog(context, convId, msg, modelEleven, notifyCallback);
        } else {
            SchemeUtil.handUrlSchemeClick(context, convId, msg, scheme, notifyCallback);
        }
    }

    private void showEvaluationDialog(final Context context, final long convId,
                                      final Msg msg, CardModelEleven modelEleven, final SchemeUtil.NotifyCallback notifyCallback) {
        // 动态卡片消息才展示弹窗
        if (msg.getMsgType() != 330) {
            return;
        }
        final CardBlock cardBlock = modelEleven.card_block;
        final CardDialogModel cardDialogModel = modelEleven.more_ui_model;
        // The dialog needs the block, the more_ui_model and its biz_schema; if any is missing the
        // tap does nothing.
        if (cardBlock == null || cardDialogModel == null || TextUtils.isEmpty(cardDialogModel.biz_schema)) {
            return;
        }
        new ServiceEvaluationDialog(context, cardBlock, cardDialogModel, new ServiceEvaluationDialog.ServiceEvaluationListener() {
            @Override
            public void submitEvaluation(String score, String servicerStar, List<String> evaluates, String message) {
                // Non-empty parts are joined in order score, star, evaluates; for example score
                // "5", star "4", evaluates ["a","b"] give "5,4,a,b", and an empty score gives
                // "4,a,b".
                List<String> list = new ArrayList<>();
                if (!TextUtils.isEmpty(score)) {
                    list.add(score);
                }
                if (!TextUtils.isEmpty(servicerStar)) {
                    list.add(servicerStar);
                }
                if (!CollectionUtils.isEmpty(evaluates)) {
                    list.addAll(evaluates);
                }
                String params = TextUtils.join(",", list);
                // The free-text message is passed separately from the comma-joined params.
                String uri = EvaluationHelper.buildEvaluationScheme(cardDialogModel.biz_schema, params, message);
                SchemeUtil.requestCardServer(context, convId, msg, uri, notifyCallback);
            }
        }).show();
    }

    /**
     * Holds the title and content views, looked up once when the holder is built.
     */
    static class UniversalCardElevenViewHolder {

        final TextView tv_card_title;
        final RecyclerView rv_card_content;

        public UniversalCardElevenViewHolder(View itemView) {
            tv_card_title = ViewHelper.findView(itemView, R.id.tv_card_title);
            rv_card_content = ViewHelper.findView(itemView, R.id.rv_card_content);
        }
    }
}
