/*
 * Renders a card message from a CardModelSeven parsed out of the card bean's uiModel JSON: a title
 * with an optional highlighted tail label, a list of label/value rows, and up to two action
 * buttons. bindDetailView picks a path by message type, and both paths end in setupCardSevenView,
 * which fills the views held by UniversalCardSevenViewHolder. A button tap goes through
 * SchemeUtil. Any refreshed card bean returned there is passed to the callback given at bind time,
 * which on the type-330 path reaches UniversalCardMsgHelper with this message and adapter.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.CardButtonBean;
import com.cydetec.sdk.chatui.conv.bean.CardContentItem;
import com.cydetec.sdk.chatui.conv.bean.CardModelSeven;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.ChatAdapter;
import com.cydetec.sdk.chatui.conv.chat.main.context.ChatContext;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.SafeSpannableStringBuilder;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.fulllist.FullListView;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class UniversalCardSevenMsgHandler extends BaseCardMsgHandler<UniversalCardSevenMsgHandler.UniversalCardSevenViewHolder> {
    @Override
    public int detailLayoutResId() {
        return R.layout.chatui_chat_item_detail_universal_card_seven_content;
    }

    @Override
    public UniversalCardSevenViewHolder newDetailViewHolder(View itemView) {
        return new UniversalCardSevenViewHolder(itemView);
    }

    /**
     * Type 331 parses the card straight from the message content and binds with no update
     * callback. Type 330 resolves the card through UniversalCardMsgHelper and passes a callback
     * that forwards refreshed beans to notifyCallbackUpdateItemAndMsgs. Any other type binds
     * nothing, so the holder's views keep what they held before.
     */
    @Override
    public void bindDetailView(Context context, ChatContext chatContext, ChatAdapter chatAdapter, UniversalCardSevenViewHolder holder, Msg msg, int position) {
        if (msg.getMsgType() == 331) {
            bindStaticCardSevenView(context, holder, msg, chatContext.getConvBean());
        } else if (msg.getMsgType() == 330) {
            bindCardSevenView(context, holder, msg, chatContext.getConvBean(), new SchemeUtil.NotifyCallback<UniversalCardBean>() {
                @Override
                public void notifyUpdate(UniversalCardBean universalCardBean) {
                    UniversalCardMsgHelper.notifyCallbackUpdateItemAndMsgs(universalCardBean, msg, chatAdapter);
                }
            });
        }
    }

    /**
     * The callback goes both to the helper and on to the buttons. A null bean skips binding
     * entirely.
     */
    void bindCardSevenView(Context context, UniversalCardSevenViewHolder holder, Msg msg, ConvBean convBean, final SchemeUtil.NotifyCallback callback) {
        UniversalCardBean universalCardBean = UniversalCardMsgHelper.getUniversalCardBean(msg, callback);
        if (universalCardBean == null) {
            return;
        }
        setupCardSevenView(context, holder, universalCardBean, msg, convBean, callback);
    }

    /**
     * With no callback on this path, button taps still run their scheme action, but any refreshed
     * card they return is dropped.
     */
    void bindStaticCardSevenView(Context context, UniversalCardSevenViewHolder holder, Msg msg, ConvBean convBean) {
        UniversalCardBean universalCardBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardBean.class);
        if (universalCardBean == null) {
            return;
        }
        setupCardSevenView(context, holder, universalCardBean, msg, convBean, null);
    }

    /**
     * When uiModel does not parse, the method returns before any view is touched.
     */
    void setupCardSevenView(Context context, UniversalCardSevenViewHolder holder, UniversalCardBean universalCardBean, Msg msg, ConvBean convBean, SchemeUtil.NotifyCallback callback) {
        CardModelSeven cardModel = JsonUtil.fromJson(universalCardBean.uiModel, CardModelSeven.class);
        if (cardModel == null) {
            return;
        }

        if (TextUtils.isEmpty(cardModel.title_tail)) {
            holder.mTitleTv.setText(cardModel.title);
        } else {
            // The tail is padded with a space on each side, and both spans cover the whole padded
            // string, so the label background extends past the text. For example, title "Order"
            // and tail "New" give "Order", then a space, then " New ", with only those last five
            // characters styled.
            SafeSpannableStringBuilder spannableStringBuilder = new SafeSpannableStringBuilder(cardModel.title);
            spannableStringBuilder.append(' ');
            SpannableString spannableString = new SpannableString(" " + cardModel.title_tail + " ");
            TextAppearanceSpan span = new TextAppearanceSpan(context, R.style.chatui_card_label_text);
            spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            BackgroundColorSpan bgSpan = new BackgroundColorSpan(context.getResources().getColor(R.color.chatui_chat_card_label_bg));
            spannableString.setSpan(bgSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableStringBuilder.append(spannableString);
            holder.mTitleTv.setText(spannableStringBuilder);
        }

        // Rows are built in a fixed order: the three fixed slots, each added only when its title
        // is non-empty (its value may be empty), then every entry of items. With content1_title
        // and content3_title set and two items, the list holds four rows.
        List<CardContentItem> list = new ArrayList<>();
        if (!TextUtils.isEmpty(cardModel.content1_title)) {
            list.add(new CardContentItem(cardModel.content1_title, cardModel.content1_value));
        }
        if (!TextUtils.isEmpty(cardModel.content2_title)) {
            list.add(new CardContentItem(cardModel.content2_title, cardModel.content2_value));
        }
        if (!TextUtils.isEmpty(cardModel.content3_title)) {
            list.add(new CardContentItem(cardModel.content3_title, cardModel.content3_value));
        }
        if (!CollectionUtils.isEmpty(cardModel.items)) {
            list.addAll(cardModel.items);
        }

        // An empty list hides the row area. Otherwise a new adapter is created on each bind, with
        // 13 dp text and 8 dp of bottom padding per row.
        if (CollectionUtils.isEmpty(list)) {
            holder.mItemListView.setVisibility(View.GONE);
        } else {
            holder.mItemListView.setVisibility(View.VISIBLE);
            UniversalCardSixteenListAdapter adapter = new UniversalCardSixteenListAdapter(context, 13, 8);
            holder.mItemListView.setAdapter(adapter);
            adapter.setData(list);
        }

        initBottomButton(holder.mActionButton1, cardModel.button, context, msg, convBean, callback);
        initBottomButton(holder.mActionButton2, cardModel.button2, context, msg, convBean, callback);
    }

    /**
     * The button is visible only when its bean exists and has non-empty text, and is hidden
     * otherwise. The text is trimmed before display.
     */
    private void initBottomButton(TextView button, CardButtonBean beanA, Context context, Msg msg, ConvBean convBean, final SchemeUtil.NotifyCallback callback) {
        if (beanA != null && !TextUtils.isEmpty(beanA.text)) {
            button.setVisibility(View.VISIBLE);
            button.setText(StringUtil.trim(beanA.text));
            // A missing or unparsable color makes parseColor throw, and the catch leaves the
            // button's current text color in place.
            try {
                button.setTextColor(Color.parseColor(beanA.textColor));
            } catch (Exception ignored) {
            }
            button.setOnClickListener(new View.OnClickListener() {
                // Holds the time of the last handled tap for this button. Because it starts at
                // zero, the first tap always passes the one-second check. It is set only after a
                // tap reaches the scheme handler.
                long startTime = 0;

                @Override
                public void onClick(View v) {
                    // A button with no action ignores taps and sends no statistics event.
                    if (TextUtils.isEmpty(beanA.action)) {
                        return;
                    }
                    if ((System.currentTimeMillis() - startTime) < 1_000) {
                        // 过滤快速多次点击
                        return;
                    }
                    SchemeUtil.handUrlSchemeClick(context, msg, beanA.action, new SchemeUtil.NotifyCallback<UniversalCardBean>() {
                        @Override
                        public void notifyUpdate(UniversalCardBean newBean) {
                            // A null result is ignored, and so is any result when the card was
                            // bound without a callback.
                            if (newBean == null) {
                                return;
                            }
                            if (callback != null) {
                                callback.notifyUpdate(newBean);
                            }
                        }
                    });
                    // Fires once for each accepted tap, after handUrlSchemeClick returns, with the
                    // button's untrimmed text and its action.
                    ChatUiSdk.getChatStatisticalAnalysisDependency().onIMCardButtonClickEvent(msg, convBean, beanA.text, beanA.action);

                    startTime = System.currentTimeMillis();
                }
            });
        } else {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the four views, each looked up once by id from the detail layout.
     */
    static class UniversalCardSevenViewHolder {
        final TextView mTitleTv;
        final FullListView mItemListView;
        final TextView mActionButton1;
        final TextView mActionButton2;

        public UniversalCardSevenViewHolder(View itemView) {
            mTitleTv = ViewHelper.findView(itemView, R.id.tv_title);
            mItemListView = ViewHelper.findView(itemView, R.id.lv_items);
            mActionButton1 = ViewHelper.findView(itemView, R.id.tv_action_1);
            mActionButton2 = ViewHelper.findView(itemView, R.id.tv_action_2);
        }
    }
}
