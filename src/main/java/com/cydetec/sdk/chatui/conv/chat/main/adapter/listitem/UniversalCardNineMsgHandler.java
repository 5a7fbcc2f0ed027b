/*
 * Renders a universal chat card that shows an optional header, an intro line and a list of items.
 * bindDetailView picks a decoding path from the message type. Both paths yield a UniversalCardBean
 * whose uiModel is decoded into a CardModelNine. setupCardNineView then fills the cached views and
 * hands the items to a fresh list adapter. Only the live path registers an update callback, and it
 * routes newer card data back into the chat adapter.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.bean.CardModelNine;
import com.cydetec.sdk.chatui.conv.bean.HeadLabel;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.ChatAdapter;
import com.cydetec.sdk.chatui.conv.chat.main.context.ChatContext;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.fulllist.FullListView;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.db.table.Msg;

/**
 * K：9-消息列表
 */
public class UniversalCardNineMsgHandler extends BaseCardMsgHandler<UniversalCardNineMsgHandler.UniversalCardNineViewHolder> {
    /**
     * The layout must contain the ids that UniversalCardNineViewHolder looks up (ll_header,
     * iv_icon, tv_label, tv_tail, tv_intro, lv_items), so renaming an id here means changing the
     * holder constructor too.
     */
    @Override
    public int detailLayoutResId() {
        return R.layout.chatui_chat_item_detail_universal_card_nine_content;
    }

    @Override
    public UniversalCardNineViewHolder newDetailViewHolder(View view) {
        return new UniversalCardNineViewHolder(view);
    }

    @Override
    public void bindDetailView(Context context, ChatContext chatContext,
                                  final ChatAdapter chatAdapter,
                                  UniversalCardNineViewHolder viewHolder,
                                  final Msg msg, int position) {
        // Type 331 decodes the card straight from the message content and registers no callback.
        // Type 330 goes through UniversalCardMsgHelper with an update callback. Any other type
        // binds nothing and leaves the holder's views untouched.
        if (msg.getMsgType() == 331) {
            bindStaticCardNineView(context, viewHolder, msg, chatContext.getConvBean());
        } else if (msg.getMsgType() == 330) {
            bindCardNineView(context, viewHolder, msg, chatContext.getConvBean(), new SchemeUtil.NotifyCallback<UniversalCardBean>() {
                @Override
                public void notifyUpdate(UniversalCardBean uiCallBackBean) {
                    // Receives the newer bean reported by the helper and pushes it to the chat
                    // adapter together with this msg, which is why msg and chatAdapter are
                    // declared final.
                    UniversalCardMsgHelper.notifyCallbackUpdateItemAndMsgs(uiCallBackBean, msg, chatAdapter);
                }
            });
        }
    }

    void bindCardNineView(Context context, UniversalCardNineViewHolder holder,
                          Msg msg, ConvBean convBean, SchemeUtil.NotifyCallback callback) {
        // UI模型
        UniversalCardBean bean = UniversalCardMsgHelper.getUniversalCardBean(msg, callback);
        // When the helper yields no bean, binding stops before any view is changed.
        if (bean == null) {
            return;
        }
        setupCardNineView(context, holder, bean, msg, convBean);
    }

    void bindStaticCardNineView(Context context,
                                UniversalCardNineViewHolder holder,
                                Msg msg, ConvBean convBean) {
        // UI模型
        UniversalCardBean bean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardBean.class);
        // If the message content does not decode into a bean, the views are left exactly as they
        // were.
        if (bean == null) {
            return;
        }
        setupCardNineView(context, holder, bean, msg, convBean);
    }

    void setupCardNineView(Context context,
                           UniversalCardNineViewHolder holder,
                           UniversalCardBean bean,
                           Msg msg, ConvBean convBean) {
        // The bean's uiModel is decoded a second time, into the list-card model. A null result
        // returns early, so a holder bound before keeps its old header, intro and items.
        CardModelNine uiModel = JsonUtil.fromJson(bean.uiModel, CardModelNine.class);
        if (uiModel == null) {
            return;
        }
        if (uiModel.header == null) {
            holder.mHeadLabelLl.setVisibility(View.GONE);
        } else {
            holder.mHeadLabelLl.setVisibility(View.VISIBLE);
            HeadLabel headLabel = uiModel.header;
            // The URL is trimmed before the empty check, so an icon_url made only of spaces hides
            // the icon. A real URL is loaded as a circle, using the same dimension for width and
            // height, with a placeholder shown while it loads.
            if (TextUtils.isEmpty(StringUtil.trim(headLabel.icon_url))) {
                holder.mHeadLabelIcon.setVisibility(View.GONE);
            } else {
                holder.mHeadLabelIcon.setVisibility(View.VISIBLE);
                ConvUiHelper.loadCircleImage(
                        context,
                        headLabel.icon_url,
                        holder.mHeadLabelIcon,
                        R.dimen.chatui_chat_smart_assistant_icon_size,
                        R.dimen.chatui_chat_smart_assistant_icon_size,
                        UiConstant.getImageLoadingPlaceholder());
            }
            holder.mHeadLabelTitle.setVisibility(TextUtils.isEmpty(headLabel.title)
                    ? View.GONE : View.VISIBLE);
            holder.mHeadLabelTitle.setText(headLabel.title);
            holder.mHeadLabelTail.setVisibility(TextUtils.isEmpty(headLabel.tail)
                    ? View.GONE : View.VISIBLE);
            holder.mHeadLabelTail.setText(headLabel.tail);
            // Both branches set color, size and typeface, so no style from an earlier bind carries
            // over. The strong style gives 16sp bold in the dark color; otherwise the title is
            // 14sp normal in the gray color.
            if (headLabel.isStyleStrong()) {
                holder.mHeadLabelTitle.setTextColor(context.getResources().getColor(R.color.chatui_black_222222));
                holder.mHeadLabelTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                holder.mHeadLabelTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                holder.mHeadLabelTitle.setTextColor(context.getResources().getColor(R.color.chatui_gray_999999));
                holder.mHeadLabelTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                holder.mHeadLabelTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
        // A null intro hides the view. The + "" then sets the text "null" on that hidden view
        // rather than passing null to setText.
        holder.mTvIntro.setVisibility(!TextUtils.isEmpty(uiModel.intro) ? View.VISIBLE : View.GONE);
        holder.mTvIntro.setText(uiModel.intro + "");

        // A new adapter holding this msg and convBean is built on every bind. It is attached
        // before setData, so the items reach the adapter the list view is already using.
        UniversalCardNineListAdapter adapter = new UniversalCardNineListAdapter(context, msg, convBean);
        holder.mLvItems.setAdapter(adapter);
        adapter.setData(uiModel.items);
    }

    /**
     * Holds the card's child views, looked up once by id in the constructor, so binding does no
     * view lookups.
     */
    static class UniversalCardNineViewHolder {
        final LinearLayout mHeadLabelLl;
        final ImageView mHeadLabelIcon;
        final TextView mHeadLabelTitle;
        final TextView mHeadLabelTail;

        final TextView mTvIntro;
        final FullListView mLvItems;

        public UniversalCardNineViewHolder(View itemView) {
            mHeadLabelLl = (LinearLayout) ViewHelper.findView(itemView, R.id.ll_header);
            mHeadLabelIcon = (ImageView) ViewHelper.findView(itemView, R.id.iv_icon);
            mHeadLabelTitle = (TextView) ViewHelper.findView(itemView, R.id.tv_label);
            mHeadLabelTail = (TextView) ViewHelper.findView(itemView, R.id.tv_tail);
            mTvIntro = (TextView) ViewHelper.findView(itemView, R.id.tv_intro);
            mLvItems = (FullListView) ViewHelper.findView(itemView, R.id.lv_items);
        }
    }

}
