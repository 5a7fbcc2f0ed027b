/*
 * Renders a universal chat card made of an icon, a title, a summary, a description and up to two
 * action buttons. bindDetailView chooses a decoding path from the message type. Both paths produce
 * a UniversalCardBean whose uiModel is decoded into a CardModelOne and drawn by setupCardOne. On
 * the live path, the update callback is passed both to the bean lookup and to each button, so
 * button actions can also report updated cards. improveDetailViewContainer widens the surrounding
 * container to the full parent width.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.bean.CardModelOne;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.ChatAdapter;
import com.cydetec.sdk.chatui.conv.chat.main.context.ChatContext;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.db.table.Msg;

/**
 * K：1-类微名片
 */
public class UniversalCardOneMsgHandler extends BaseCardMsgHandler<UniversalCardOneMsgHandler.UniversalCardOneViewHolder> {
    /**
     * The layout must provide every id read by UniversalCardOneViewHolder, including the divider,
     * the button container and both action views.
     */
    @Override
    public int detailLayoutResId() {
        return R.layout.chatui_chat_item_detail_universal_card_one_content;
    }

    @Override
    public UniversalCardOneViewHolder newDetailViewHolder(View view) {
        return new UniversalCardOneViewHolder(view);
    }

    @Override
    public void bindDetailView(Context context, ChatContext chatContext,
                                  final ChatAdapter chatAdapter,
                                  UniversalCardOneViewHolder viewHolder,
                                  final Msg msg, int position) {
        if (msg.getMsgType() == 331) {// 静态卡片要前端自行解析。
            bindStaticCardOneView(context, viewHolder, msg, chatContext.getConvBean());
        } else if (msg.getMsgType() == 330) {
            // Only type 330 builds a callback, and it forwards newer card data with this msg to
            // the chat adapter. Unlike the static path, the same callback also reaches the buttons
            // through setupCardOne.
            bindCardOneView(context, viewHolder, msg, chatContext.getConvBean(), new SchemeUtil.NotifyCallback<UniversalCardBean>() {
                @Override
                public void notifyUpdate(UniversalCardBean uiCallBackBean) {
                    UniversalCardMsgHelper.notifyCallbackUpdateItemAndMsgs(uiCallBackBean, msg, chatAdapter);
                }
            });
        }
    }

    void bindCardOneView(Context context, UniversalCardOneViewHolder holder,
                         Msg msg, ConvBean convBean, SchemeUtil.NotifyCallback callback) {
        // UI模型
        UniversalCardBean bean = UniversalCardMsgHelper.getUniversalCardBean(msg, callback);
        // When the helper yields no bean, nothing in the holder is changed.
        if (bean == null) {
            return;
        }
        setupCardOne(context, holder, bean, msg, convBean, callback);
    }

    void bindStaticCardOneView(Context context, UniversalCardOneViewHolder holder,
                               Msg msg, ConvBean convBean) {
        // UI模型
        UniversalCardBean bean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardBean.class);
        if (bean == null) {
            return;
        }
        // Static cards pass a null callback, so initCardButton receives null for both buttons on
        // this path.
        setupCardOne(context, holder, bean, msg, convBean, null);
    }

    // 1-类微名片
    void setupCardOne(Context context, UniversalCardOneViewHolder holder,
                      UniversalCardBean bean, Msg msg, ConvBean convBean,
                      SchemeUtil.NotifyCallback callback) {
        // The bean's uiModel is decoded again, into the single-card model. A null result returns
        // before any view is touched, so earlier content stays visible.
        CardModelOne uiModel = JsonUtil.fromJson(bean.uiModel, CardModelOne.class);
        if (uiModel == null) {
            return;
        }
        // Any non-empty icon string shows the view and starts a circular load at the same width
        // and height, with a placeholder shown while loading.
        if (TextUtils.isEmpty(uiModel.icon)) {
            holder.mIconIv.setVisibility(View.GONE);
        } else {
            holder.mIconIv.setVisibility(View.VISIBLE);
            ConvUiHelper.loadCircleImage(
                    context,
                    uiModel.icon,
                    holder.mIconIv,
                    R.dimen.chatui_chat_smart_assistant_icon_size,
                    R.dimen.chatui_chat_smart_assistant_icon_size,
                    UiConstant.getImageLoadingPlaceholder());
        }
        // Visibility is decided on the raw title while the shown text is trimmed. A title of only
        // spaces therefore keeps the view visible with no visible text. The summary and
        // description follow the same rule.
        holder.mTitleTextView.setVisibility(TextUtils.isEmpty(uiModel.title)
                ? View.GONE : View.VISIBLE);
        holder.mTitleTextView.setText(StringUtil.trim(uiModel.title));

        holder.mSummaryTextView.setVisibility(TextUtils.isEmpty(uiModel.summary)
                ? View.GONE : View.VISIBLE);
        holder.mSummaryTextView.setText(StringUtil.trim(uiModel.summary));

        holder.mDescribeTextView.setVisibility(TextUtils.isEmpty(uiModel.describe)
                ? View.GONE : View.VISIBLE);
        holder.mDescribeTextView.setText(StringUtil.trim(uiModel.describe));

        // The divider and the button row hide together when buttons is null or empty, so the
        // divider never appears without buttons below it.
        if (CollectionUtil.isEmpty(uiModel.buttons)) {
            holder.mDividerView.setVisibility(View.GONE);
            holder.mButtonContainerLl.setVisibility(View.GONE);
        } else {
            holder.mDividerView.setVisibility(View.VISIBLE);
            holder.mButtonContainerLl.setVisibility(View.VISIBLE);
            // 最多显示两个按钮
            UniversalCardMsgHelper.initCardButton(context, uiModel.buttons.get(0), holder.mActionBtn1,
                    msg, convBean, callback);
            // Only the first two buttons are bound. With three buttons, index 0 fills mActionBtn1,
            // index 1 fills mActionBtn2 and index 2 is ignored. With one button, mActionBtn2 is
            // hidden, and mActionBtn1's visibility is not changed here.
            if (uiModel.buttons.size() > 1) {
                holder.mActionBtn2.setVisibility(View.VISIBLE);
                UniversalCardMsgHelper.initCardButton(context, uiModel.buttons.get(1), holder.mActionBtn2,
                        msg, convBean, callback);
            } else {
                holder.mActionBtn2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The base setup runs first. Its layout params are then overridden to full parent width with
     * height wrapping the content. setLayoutParams re-applies the modified object so the new size
     * takes effect.
     */
    @Override
    public void improveDetailViewContainer(View detailViewContainer) {
        super.improveDetailViewContainer(detailViewContainer);
        // 将detailViewContainer的宽度设置为match_parent
        ViewGroup.LayoutParams layoutParams = detailViewContainer.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        detailViewContainer.setLayoutParams(layoutParams);
    }

    /**
     * Holds the card's child views, looked up once by id. The divider is kept as a plain View
     * because only its visibility is changed.
     */
    static class UniversalCardOneViewHolder {
        final ImageView mIconIv;
        final TextView mTitleTextView;
        final TextView mSummaryTextView;
        final TextView mDescribeTextView;
        final View mDividerView;
        final LinearLayout mButtonContainerLl;
        final TextView mActionBtn1;
        final TextView mActionBtn2;

        public UniversalCardOneViewHolder(View itemView) {
            mIconIv = (ImageView) ViewHelper.findView(itemView, R.id.iv_icon);
            mTitleTextView = (TextView) ViewHelper.findView(itemView, R.id.tv_title);
            mSummaryTextView = (TextView) ViewHelper.findView(itemView, R.id.tv_summary);
            mDescribeTextView = (TextView) ViewHelper.findView(itemView, R.id.tv_describe);
            mDividerView = ViewHelper.findView(itemView, R.id.divider);
            mButtonContainerLl = (LinearLayout) ViewHelper.findView(itemView, R.id.ll_button_container);
            mActionBtn1 = (TextView) ViewHelper.findView(itemView, R.id.tv_action_1);
            mActionBtn2 = (TextView) ViewHelper.findView(itemView, R.id.tv_action_2);
        }
    }
}
