/*
 * Binds a prompt-style chat item that previews a pending message, holding up to one text part and
 * one second-hand house card, with a send button. bindView parses the message content into a list
 * of bodies and picks the first usable text body and the first usable card body. Each part is
 * shown or hidden independently, and the card is filled from a parsed house bean. Pressing send
 * posts an event carrying the whole message on the default EventBus, so another subscriber must do
 * the actual sending.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.MsgBodyTransferBean;
import com.cydetec.sdk.chatui.conv.chat.event.SendSecondConfirmMsgEvent;
import com.cydetec.sdk.chatui.util.HouseUtil;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.biz.msg.SecondHandHouseCardBean;

import org.greenrobot.eventbus.EventBus;

public class ConfirmSendMsgFakeMsgHandler extends BasePromptMsgHandler {

    private static final String TAG = "ConfirmSendMsgFakeMsgHandler";

    public ConfirmSendMsgFakeMsgHandler(MsgHandlerParam msgHandlerParam) {
        super(msgHandlerParam);
    }

    @Override
    public BasePromptViewHolder initPromptViewHolder(View itemView) {
        return new ConfirmSendMsgFakeMsgViewHolder(itemView);
    }

    @Override
    public int layoutResId() {
        // The layout must contain every id looked up by ConfirmSendMsgFakeMsgViewHolder, since all
        // its fields are cast from those lookups.
        return R.layout.chatui_chat_item_manual_send_msg_notice;
    }

    @Override
    public void bindView() {
        // If the content does not parse, the method returns without touching any view or setting
        // the send listener.
        MsgBodyTransferBean msgBodyTransferBean = JsonUtil.fromJson(mMsg.getMsgContent(), MsgBodyTransferBean.class);
        if (msgBodyTransferBean == null) {
            return;
        }
        ConfirmSendMsgFakeMsgViewHolder viewHolder = (ConfirmSendMsgFakeMsgViewHolder) mViewHolder;
        // With an empty body list nothing below runs, so neither part nor the send button is
        // bound.
        if (msgBodyTransferBean.msgBodyList.size() > 0) {
            String textContent = null;
            String cardContent = null;
            // msgType -1 marks text and 1 marks a card; only the first non-empty content of each
            // type is kept. Example: bodies [-1:[], -1:["hi"], 1:[cardJson], -1:["x"]] give
            // textContent "hi" and cardContent cardJson, because an empty list leaves the slot
            // null for a later body.
            for (MsgBodyTransferBean.MsgBody body : msgBodyTransferBean.msgBodyList) {
                if (textContent == null && body.msgType == -1) {
                    if (body.msgContentList != null && body.msgContentList.size() > 0) {
                        textContent = body.msgContentList.get(0);
                    }
                } else if (cardContent == null && body.msgType == 1) {
                    if (body.msgContentList != null && body.msgContentList.size() > 0) {
                        cardContent = body.msgContentList.get(0);
                    }
                }
            }
            // Visibility is set in both branches so a reused view does not keep the other state.
            if (textContent == null) {
                viewHolder.mTextMsgTextView.setVisibility(View.GONE);
            } else {
                viewHolder.mTextMsgTextView.setVisibility(View.VISIBLE);
                viewHolder.mTextMsgTextView.setText(textContent);
            }
            if (cardContent == null) {
                viewHolder.mCardViewLayout.setVisibility(View.GONE);
            } else {
                // The card string is itself JSON; a bean that fails to parse hides the card and
                // logs the raw text rather than showing a half-filled card.
                SecondHandHouseCardBean houseCardBean = JsonUtil.fromJson(cardContent, SecondHandHouseCardBean.class);
                if (houseCardBean != null) {
                    viewHolder.mCardViewLayout.setVisibility(View.VISIBLE);
                    viewHolder.mTitleTextView.setText(houseCardBean.houseName);
                    // Description and price text are built by HouseUtil from the bean's fields,
                    // using houseType to choose the price format.
                    String houseDescription = HouseUtil.getSecondHandHouseDescription(mContext, houseCardBean);
                    viewHolder.mDescriptionTextView.setText(houseDescription);
                    String housePriceDisplayString = HouseUtil.getHousePriceDisplayString(mContext, houseCardBean.houseType, houseCardBean.price, houseCardBean.price_text);
                    viewHolder.mPriceTagTextView.setText(housePriceDisplayString);
                    // The same default long side is used for width and height, giving a square
                    // center-cropped cover.
                    int defaultHouseImageSize = UiConstant.getHouseDefaultImageLong();
                    CydetecImageLoader.loadCenterCrop(mContext, houseCardBean.houseImgUrl, defaultHouseImageSize, defaultHouseImageSize, viewHolder.mHouseImageView);
                } else {
                    viewHolder.mCardViewLayout.setVisibility(View.GONE);
                    Logg.i(TAG, "parse SecondHandHouseCardBean error : " + cardContent);
                }
            }
            // The send label takes the SDK's configured main color on each bind.
            viewHolder.mSendTextView.setTextColor(mContext.getResources().getColor(UiConstant.getMainColor()));
            viewHolder.mSendTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // Posts the original message, not the parsed parts, so the subscriber re-reads
                    // its content itself.
                    EventBus.getDefault().post(new SendSecondConfirmMsgEvent(mMsg));
                }
            });
        }
    }

    /**
     * Holds the card and text views of the preview; each field is looked up once when the holder
     * is created.
     */
    public static class ConfirmSendMsgFakeMsgViewHolder extends BasePromptViewHolder {
        final ImageView mHouseImageView;
        final TextView mTitleTextView;
        final TextView mDescriptionTextView;
        final TextView mPriceTagTextView;
        final View mDivider;
        final TextView mTextMsgTextView;
        final TextView mSendTextView;
        final LinearLayout mCardViewLayout;

        public ConfirmSendMsgFakeMsgViewHolder(View itemView) {
            mHouseImageView = (ImageView) ViewHelper.findView(itemView, R.id.iv_card_cover);
            mTitleTextView = (TextView) ViewHelper.findView(itemView, R.id.tv_card_title);
            mDescriptionTextView = (TextView) ViewHelper.findView(itemView, R.id.tv_card_description);
            mPriceTagTextView = (TextView) ViewHelper.findView(itemView, R.id.tv_card_tag);
            mDivider = ViewHelper.findView(itemView, R.id.divider);
            mTextMsgTextView = (TextView) ViewHelper.findView(itemView, R.id.tv_text_msg);
            mSendTextView = (TextView) ViewHelper.findView(itemView, R.id.tv_send);
            mCardViewLayout = (LinearLayout) ViewHelper.findView(itemView, R.id.ll_card);
        }
    }
}
