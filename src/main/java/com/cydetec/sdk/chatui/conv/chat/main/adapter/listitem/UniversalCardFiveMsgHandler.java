/*
 * Renders one chat message as a card with an image, a title, an optional content line, an optional
 * action button and a separate label. bindDetailView picks how the card bean is obtained from the
 * message type, and both paths end in setupCardFiveView, which parses the bean's uiModel JSON as a
 * CardModeFive. A button click runs the card's action through SchemeUtil and reports the click to
 * the SDK's statistics dependency. It also forwards any updated card bean to the callback built
 * for type 330 messages. setupCardLabel reads the label from the same model, using only the
 * message.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.CardModeFive;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.ChatAdapter;
import com.cydetec.sdk.chatui.conv.chat.main.context.ChatContext;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.db.table.Msg;

public class UniversalCardFiveMsgHandler extends BaseCardMsgHandler<UniversalCardFiveMsgHandler.UniversalCardFiveViewHolder> {

    @Override
    public int detailLayoutResId() {
        return R.layout.chatui_chat_item_detail_universal_card_five_content;
    }

    @Override
    public UniversalCardFiveViewHolder newDetailViewHolder(View itemView) {
        return new UniversalCardFiveViewHolder(itemView);
    }

    @Override
    public void bindDetailView(Context context, final ChatContext chatContext, final ChatAdapter chatAdapter, final UniversalCardFiveViewHolder viewHolder, final Msg msg, int position) {
        // 331: static card, content is the card bean itself; 330: card data resolved through the helper
        if (msg.getMsgType() == 331) {
            // Static cards get no update callback, so a card bean reported after a button click on
            // them goes nowhere.
            bindStaticCardFiveView(context, viewHolder, msg, chatContext.getConvBean());
        } else if (msg.getMsgType() == 330) {
            // The callback captures this bind's msg and chatAdapter and passes an updated bean to
            // UniversalCardMsgHelper.notifyCallbackUpdateItemAndMsgs. A message of any other type
            // leaves the views untouched.
            SchemeUtil.NotifyCallback<UniversalCardBean> appletCardDataNotifyCallback = new SchemeUtil.NotifyCallback<UniversalCardBean>() {
                @Override
                public void notifyUpdate(UniversalCardBean newUniversalCardBean) {
                    UniversalCardMsgHelper.notifyCallbackUpdateItemAndMsgs(newUniversalCardBean, msg, chatAdapter);
                }
            };
            bindCardFiveView(context, viewHolder, msg, chatContext.getConvBean(), appletCardDataNotifyCallback);
        }
    }

    @Override
    public void setupCardLabel(Context context, ChatContext chatContext, ChatAdapter chatAdapter, TextView labelView, Msg msg) {
        // The base handler supplies the label view; only its text and visibility are set here, and
        // they are derived from the message alone.
        setupCardFiveLabel(labelView, msg);
    }

    void bindCardFiveView(Context context, UniversalCardFiveViewHolder viewHolder, Msg msg, ConvBean convBean,
                          SchemeUtil.NotifyCallback<UniversalCardBean> notifyCallback) {
        // The helper gets the callback with the message. A null bean stops the bind, so a recycled
        // holder keeps an earlier card's content.
        UniversalCardBean universalCardBean = UniversalCardMsgHelper.getUniversalCardBean(msg, notifyCallback);
        if (universalCardBean == null) {
            return;
        }
        setupCardFiveView(context, viewHolder, universalCardBean, msg, convBean, notifyCallback);
    }

    void bindStaticCardFiveView(Context context, UniversalCardFiveViewHolder viewHolder, Msg msg, ConvBean convBean) {
        // Static card content is parsed directly. A null result ends the bind before any view is
        // touched.
        UniversalCardBean universalCardBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardBean.class);
        if (universalCardBean == null) {
            return;
        }
        setupCardFiveView(context, viewHolder, universalCardBean, msg, convBean, null);
    }

    void setupCardFiveView(final Context context, UniversalCardFiveViewHolder viewHolder, UniversalCardBean universalCardBean, final Msg msg, final ConvBean convBean,
                           final SchemeUtil.NotifyCallback<UniversalCardBean> callback) {
        // Declared final so the click listener below can read the button's action and text when it
        // is clicked.
        final CardModeFive modelFive = JsonUtil.fromJson(universalCardBean.uiModel, CardModeFive.class);
        if (modelFive == null) {
            return;
        }
        // 图片
        CydetecImageLoader.loadCenterCrop(context, modelFive.imageUrl, UiConstant.getImageDownloadFailPlaceholder(),
                UiConstant.getImageDownloadFailPlaceholder(), viewHolder.mImageView);

        // The title view is always set, even when textTitle is empty. The content line is hidden
        // when textContent1 is null or empty.
        viewHolder.mTitleTextView.setText(StringUtil.trim(modelFive.textTitle));
        viewHolder.mContent1TextView.setVisibility(TextUtils.isEmpty(modelFive.textContent1) ? View.GONE : View.VISIBLE);
        viewHolder.mContent1TextView.setText(StringUtil.trim(modelFive.textContent1));

        // 按钮
        if (modelFive.button == null || TextUtils.isEmpty(modelFive.button.text)) {
            // A button with no text is hidden even if it has an action.
            viewHolder.mBtnFunction.setVisibility(View.GONE);
        } else {
            viewHolder.mBtnFunction.setVisibility(View.VISIBLE);
            viewHolder.mBtnFunction.setText(StringUtil.trim(modelFive.button.text));
            // The color is applied only when one is given. Color.parseColor throws
            // IllegalArgumentException on a string it cannot read, such as "red1"; such a color is
            // skipped. Without a color, a recycled view keeps the text color last set on it.
            if (!TextUtils.isEmpty(modelFive.button.textColor)) {
                try {
                    viewHolder.mBtnFunction.setTextColor(Color.parseColor(StringUtil.trim(modelFive.button.textColor)));
                } catch (IllegalArgumentException ignored) {
                }
            }
            // A new listener is built on every bind, so its startTime starts at 0 and the first
            // click after a bind passes the one-second check.
            viewHolder.mBtnFunction.setOnClickListener(new View.OnClickListener() {
                long startTime = 0;

                @Override
                public void onClick(View v) {
                    // A button with text but no action is shown yet does nothing. Such a click
                    // returns before startTime is stamped, so it does not start the one-second
                    // wait.
                    if (TextUtils.isEmpty(modelFive.button.action)) {
                        return;
                    }
                    // ignore repeated clicks within one second
                    if (System.currentTimeMillis() - startTime < 1000) {
                        return;
                    }
                    // A null bean from the scheme handler is ignored. A non-null one reaches
                    // callback only when this card came through the 330 path.
                    SchemeUtil.handUrlSchemeClick(context, msg, modelFive.button.action, new SchemeUtil.NotifyCallback<UniversalCardBean>() {
                        @Override
                        public void notifyUpdate(UniversalCardBean data) {
                            if (data == null) {
                                return;
                            }
                            if (callback != null) {
                                callback.notifyUpdate(data);
                            }
                        }
                    });
                    // The click is logged with the button's text and action after the action has
                    // been dispatched.
                    ChatUiSdk.getChatStatisticalAnalysisDependency()
                            .onIMCardButtonClickEvent(msg, convBean, modelFive.button.text, modelFive.button.action);
                    // The time is stamped only after a click goes through. With a handled click at
                    // 5000 ms, a click at 5600 is dropped (600 < 1000), while one at 6100 is
                    // handled.
                    startTime = System.currentTimeMillis();
                }
            });
        }
    }

    /**
     * Uses the same two-step parse as the detail view, but through getCardBean, which takes no
     * callback.
     */
    void setupCardFiveLabel(TextView labelView, Msg msg) {
        // As in the detail view, a static card's content is the card bean itself; a 330 card's
        // is a wrapper holding cardData.
        UniversalCardBean universalCardBean = UniversalCardMsgHelper.getCardBean(msg);
        // A null bean here, or a null model below, returns early and leaves the label view exactly
        // as it was.
        if (universalCardBean == null) {
            return;
        }
        CardModeFive modelFive = JsonUtil.fromJson(universalCardBean.uiModel, CardModeFive.class);
        if (modelFive == null) {
            return;
        }
        // A null or empty label hides the view. Otherwise it is shown with the trimmed text.
        labelView.setVisibility(TextUtils.isEmpty(modelFive.label) ? View.GONE : View.VISIBLE);
        labelView.setText(StringUtil.trim(modelFive.label));
    }

    /**
     * Holds the four views a bind updates; each one is found once per item view and cast to the
     * type the binding code expects.
     */
    static class UniversalCardFiveViewHolder {
        final ImageView mImageView;
        final TextView mTitleTextView;
        final TextView mContent1TextView;
        final TextView mBtnFunction;

        public UniversalCardFiveViewHolder(View itemView) {
            mImageView = (ImageView) ViewHelper.findView(itemView, R.id.iv_image);
            mTitleTextView = (TextView) ViewHelper.findView(itemView, R.id.tv_title);
            mContent1TextView = (TextView) ViewHelper.findView(itemView, R.id.tv_content_1);
            mBtnFunction = (TextView) ViewHelper.findView(itemView, R.id.btn_function);
        }
    }
}
