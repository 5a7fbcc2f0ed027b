/*
 * Renders the body of a type-two universal card message in the chat list, plus the card's label
 * and its subscript. Type 331 reads card data carried in the message itself. Type 330 goes through
 * a helper that also takes a callback, which refreshes this list item through the adapter when
 * remote card data arrives. Both paths end in setupCardTwoView, which parses the bean's uiModel
 * JSON into CardModelTwo and fills the view holder. The label and the subscript each fetch the
 * bean and parse the JSON again on their own, apart from the body binding.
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
import com.cydetec.sdk.chatui.conv.bean.CardModelTwo;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.ChatAdapter;
import com.cydetec.sdk.chatui.conv.chat.main.context.ChatContext;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.AspectRatioImageView;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.db.table.Msg;

/*
 * 全能卡片类型2:
 * 样式：标题 + 图片 + 描述(如果有) + 0~2个按钮
 * 可以关联到服务端下发的UniversalCard数据，可以获取设定的Scheme信息
 */
public class UniversalCardTwoMsgHandler extends BaseCardMsgHandler<UniversalCardTwoMsgHandler.UniversalCardTwoViewHolder> {

    @Override
    public int detailLayoutResId() {
        return R.layout.chatui_chat_item_detail_universal_card_two_content;
    }

    @Override
    public UniversalCardTwoViewHolder newDetailViewHolder(View itemView) {
        return new UniversalCardTwoViewHolder(itemView);
    }

    @Override
    public void bindDetailView(final Context context, final ChatContext chatContext, final ChatAdapter chatAdapter, UniversalCardTwoViewHolder universalCardTwoViewHolder, final Msg msg, final int position) {
        // 331: 静态卡片消息；330: 需要获取服务端卡片数据的消息
        if (msg.getMsgType() == 331) {
            bindStaticCardTwoView(context, universalCardTwoViewHolder, msg, chatContext.getConvBean());
        } else if(msg.getMsgType() == 330){
            // The callback passes each remote bean it gets to notifyCallbackUpdateItem, with this
            // message, adapter and position, so that row can be redrawn.
            bindCardTwoView(context, universalCardTwoViewHolder, msg, chatContext.getConvBean(), new SchemeUtil.NotifyCallback<UniversalCardBean>() {
                @Override
                public void notifyUpdate(UniversalCardBean remoteDataObj) {
                    UniversalCardMsgHelper.notifyCallbackUpdateItem(remoteDataObj, msg, chatAdapter, position);
                }
            });
        }
    }

    @Override
    public void setupCardLabel(Context context, ChatContext chatContext, ChatAdapter chatAdapter, TextView labelTextView, Msg msg) {
        setupCardTwoLabel(labelTextView,msg);
    }

    @Override
    public void setupCardSubscript(final Context context, final ChatContext chatContext, final ChatAdapter chatAdapter, TextView subscriptTextView, final Msg msg, final int position) {
        // The color is set before the card data is checked, so the subscript gets the main color
        // even when parsing fails and the method returns early.
        subscriptTextView.setTextColor(context.getResources().getColor(UiConstant.getMainColor()));
        setUpCardTwosubScript(context, subscriptTextView, msg, chatContext.getConvBean(), new SchemeUtil.NotifyCallback<UniversalCardBean>() {
            @Override
            public void notifyUpdate(UniversalCardBean remoteDataObj) {
                UniversalCardMsgHelper.notifyCallbackUpdateItem(remoteDataObj, msg, chatAdapter, position);
            }
        });
    }

    /**
     * If the helper returns no bean, the method returns at once and no view in the holder is
     * changed; the callback has already been handed to the helper.
     */
    void bindCardTwoView(Context context, UniversalCardTwoViewHolder viewHolder, Msg msg, ConvBean convBean, SchemeUtil.NotifyCallback notifyCallback) {
        final UniversalCardBean universalCardBean = UniversalCardMsgHelper.getUniversalCardBean(msg, notifyCallback);
        if (universalCardBean == null) {
            return;
        }

        setupCardTwoView(context, viewHolder, universalCardBean, msg, convBean, notifyCallback);
    }

    /**
     * The static path has no remote data to wait for, so the buttons are set up with a null
     * callback.
     */
    void bindStaticCardTwoView(Context context, UniversalCardTwoViewHolder viewHolder, Msg msg, ConvBean convBean) {
        final UniversalCardBean universalCardBean = UniversalCardMsgHelper.getCardBean(msg);
        if (universalCardBean == null) {
            return;
        }
        setupCardTwoView(context, viewHolder, universalCardBean, msg, convBean, null);
    }


    /**
     * Returns before touching any view if the uiModel JSON does not parse. Each text and button
     * view gets an explicit visibility, so a recycled row does not keep stale content from an
     * earlier card.
     */
    void setupCardTwoView(Context context, UniversalCardTwoViewHolder viewHolder, UniversalCardBean universalCardBean, Msg msg, ConvBean convBean, SchemeUtil.NotifyCallback notifyCallback) {
        CardModelTwo cardDataModel = JsonUtil.fromJson(universalCardBean.uiModel, CardModelTwo.class);
        if (cardDataModel == null) {
            return;
        }

        // The download-fail placeholder is passed for both placeholder arguments, so one image
        // covers both of those states.
        CydetecImageLoader.loadCenterCrop(context, cardDataModel.imageUrl, UiConstant.getImageDownloadFailPlaceholder(), UiConstant.getImageDownloadFailPlaceholder(), viewHolder.mImageView);

        // A ratio that is zero or negative falls back to 2. For example, 1.5 is used as given,
        // while 0 or -1 becomes 2.
        if (cardDataModel.aspectRatio > 0) {
            viewHolder.mImageView.setAspectRatio(cardDataModel.aspectRatio);
        } else {
            viewHolder.mImageView.setAspectRatio(2);
        }

        viewHolder.mTitleTextView.setText(StringUtil.trim(cardDataModel.textTitle));

        if (TextUtils.isEmpty(cardDataModel.textContent1)) {
            viewHolder.mContent1TextView.setVisibility(View.GONE);
        } else {
            viewHolder.mContent1TextView.setVisibility(View.VISIBLE);
            viewHolder.mContent1TextView.setText(StringUtil.trim(cardDataModel.textContent1));
        }

        if (TextUtils.isEmpty(cardDataModel.textContent2)) {
            viewHolder.mContent2TextView.setVisibility(View.GONE);
        } else {
            viewHolder.mContent2TextView.setVisibility(View.VISIBLE);
            viewHolder.mContent2TextView.setText(StringUtil.trim(cardDataModel.textContent2));
        }

        // A null or empty list hides the whole container and leaves both button views as they
        // were. Otherwise index 0 always fills the first button. The second button shows only when
        // the size is greater than 1. Entries past index 1 are ignored, so a list of three gives
        // two buttons.
        if (CollectionUtil.isEmpty(cardDataModel.buttons)) {
            viewHolder.mButtonContainerLl.setVisibility(View.GONE);
        } else {
            viewHolder.mButtonContainerLl.setVisibility(View.VISIBLE);
            viewHolder.mActionBtn1.setVisibility(View.VISIBLE);
            UniversalCardMsgHelper.initCardButton(context, cardDataModel.buttons.get(0), viewHolder.mActionBtn1, msg, convBean, notifyCallback);

            if (cardDataModel.buttons.size() > 1) {
                viewHolder.mActionBtn2.setVisibility(View.VISIBLE);
                UniversalCardMsgHelper.initCardButton(context, cardDataModel.buttons.get(1), viewHolder.mActionBtn2, msg, convBean, notifyCallback);
            } else {
                viewHolder.mActionBtn2.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Works only from the card data stored in the message, with no remote fetch. It returns early,
     * leaving the label as it was, when either the bean or the parsed model is missing.
     */
    void setupCardTwoLabel(TextView labelTextView, Msg msg) {
        UniversalCardBean universalCardBean = UniversalCardMsgHelper.getCardBean(msg);
        if (universalCardBean == null) {
            return;
        }

        CardModelTwo cardDataModel = JsonUtil.fromJson(universalCardBean.uiModel, CardModelTwo.class);
        if (cardDataModel == null) {
            return;
        }

        // Visibility is decided on the raw label, but the text set is the trimmed label. The text
        // is assigned even when the view is hidden.
        labelTextView.setVisibility(TextUtils.isEmpty(cardDataModel.label) ? View.GONE : View.VISIBLE);
        labelTextView.setText(StringUtil.trim(cardDataModel.label));
    }

    /**
     * The subscript is hidden only when it is null. A present subscript is set up the same way as
     * a card button, click handling included.
     */
    void setUpCardTwosubScript(Context context, final TextView subScriptTv, Msg msg, ConvBean convBean, SchemeUtil.NotifyCallback notifyCallback) {
        UniversalCardBean universalCardBean = UniversalCardMsgHelper.getCardBean(msg);
        if (universalCardBean == null) {
            return;
        }

        CardModelTwo cardDataModel = JsonUtil.fromJson(universalCardBean.uiModel, CardModelTwo.class);
        if (cardDataModel == null) {
            return;
        }

        if (cardDataModel.subScript == null) {
            subScriptTv.setVisibility(View.GONE);
        } else {
            subScriptTv.setVisibility(View.VISIBLE);
            UniversalCardMsgHelper.initCardButton(context, cardDataModel.subScript, subScriptTv, msg, convBean, notifyCallback);
        }
    }

    /**
     * Holds the views of the detail layout, looked up once by id when the holder is created, so
     * binding does not search the view tree again.
     */
    static class UniversalCardTwoViewHolder {
        final AspectRatioImageView mImageView;
        final TextView mTitleTextView;
        final TextView mContent1TextView;
        final TextView mContent2TextView;
        final LinearLayout mButtonContainerLl;
        final TextView mActionBtn1;
        final TextView mActionBtn2;

        public UniversalCardTwoViewHolder(View rootView) {
            mImageView = ViewHelper.findView(rootView, R.id.iv_image);
            mTitleTextView = ViewHelper.findView(rootView, R.id.tv_title);
            mContent1TextView = ViewHelper.findView(rootView, R.id.tv_content_1);
            mContent2TextView = ViewHelper.findView(rootView, R.id.tv_content_2);
            mButtonContainerLl = ViewHelper.findView(rootView, R.id.ll_button_container);
            mActionBtn1 = ViewHelper.findView(rootView, R.id.tv_action_1);
            mActionBtn2 = ViewHelper.findView(rootView, R.id.tv_action_2);
        }
    }


}
