/*
 * Renders a prompt-style chat item that offers to send a message that is shown but not yet sent.
 * bindView parses the message content as a list of bodies, shows the first usable text body and
 * the first usable house-card body, and hides whichever is missing. The send button posts a
 * SendSecondConfirmMsgEvent carrying the bound message to IMEventBus. The class plugs into
 * BasePromptMsgHandler by supplying a layout, a view holder over that layout, and a bindView that
 * reads mMsg and casts mViewHolder to its own holder type.
 */
package com.cydetec.sdk.chatui.biz.handler;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.biz.msg.SecondHandHouseCardBean;
import com.cydetec.sdk.chatui.conv.bean.MsgBodyTransferBean;
import com.cydetec.sdk.chatui.conv.chat.event.SendSecondConfirmMsgEvent;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.BasePromptMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.util.HouseUtil;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.event.IMEventBus;

public class ConfirmSendMsgFakeMsgHandler extends BasePromptMsgHandler {
    private static final String TAG = "ConfirmSendMsgFakeMsgHandler";

    public ConfirmSendMsgFakeMsgHandler(MsgHandlerParam passParam) {
        super(passParam);
    }

    @Override
    public BasePromptViewHolder initPromptViewHolder(View convertView) {
        return new ConfirmSendMsgFakeMsgViewHolder(convertView);
    }

    @Override
    public int layoutResId() {
        return R.layout.chatui_chat_item_manual_send_msg_notice;
    }

    @Override
    public void bindView() {
        // When the content does not parse, this returns null and bindView leaves every view
        // exactly as it was.
        MsgBodyTransferBean msgBean = JsonUtil.fromJson(mMsg.getMsgContent(), MsgBodyTransferBean.class);
        if (msgBean == null) {
            return;
        }
        // This cast holds only because initPromptViewHolder builds a
        // ConfirmSendMsgFakeMsgViewHolder for this handler.
        ConfirmSendMsgFakeMsgViewHolder holder = (ConfirmSendMsgFakeMsgViewHolder) mViewHolder;
        // With an empty body list nothing is bound: no visibility changes and no click listener is
        // set.
        if (msgBean.msgBodyList.size() > 0) {
            // first text body (type -1) and first house card body (type 1)
            String textMsgContent = null;
            String houseMsgContent = null;
            for (MsgBodyTransferBean.MsgBody body : msgBean.msgBodyList) {
                // A body counts as text only while no text has been found and its type is -1; any
                // other body may count as the house card while none has been found and its type is
                // 1. For bodies [type 1 "A", type -1 "B", type 1 "C"], house is "A" and text is
                // "B". A matching body with an empty content list leaves its slot null, so a later
                // body of that type can still fill it.
                if (textMsgContent != null || body.msgType != -1) {
                    if (houseMsgContent == null && body.msgType == 1) {
                        if (body.msgContentList != null && body.msgContentList.size() > 0) {
                            houseMsgContent = body.msgContentList.get(0);
                        }
                    }
                    continue;
                }
                if (body.msgContentList != null && body.msgContentList.size() > 0) {
                    textMsgContent = body.msgContentList.get(0);
                }
            }
            // Visibility is set in both branches, so a reused row never keeps the previous item's
            // state.
            if (textMsgContent == null) {
                holder.mTextMsgTextView.setVisibility(View.GONE);
            } else {
                holder.mTextMsgTextView.setVisibility(View.VISIBLE);
                holder.mTextMsgTextView.setText(textMsgContent);
            }

            if (houseMsgContent == null) {
                holder.mCardViewLayout.setVisibility(View.GONE);
            } else {
                // The house body holds a second, nested JSON string. If it fails to parse, the
                // card is hidden and the raw string is logged.
                SecondHandHouseCardBean houseCardBean = JsonUtil.fromJson(houseMsgContent, SecondHandHouseCardBean.class);
                if (houseCardBean != null) {
                    holder.mCardViewLayout.setVisibility(View.VISIBLE);
                    holder.mTitleTextView.setText(houseCardBean.houseName);
                    String description = HouseUtil.getSecondHandHouseDescription(mContext, houseCardBean);
                    holder.mDescriptionTextView.setText(description);
                    String priceTag = HouseUtil.getHousePriceDisplayString(mContext, houseCardBean.houseType, houseCardBean.price, houseCardBean.price_text);
                    holder.mPriceTagTextView.setText(priceTag);
                    // The same default size is passed as width and height, so the image is
                    // center-cropped to a square target.
                    int defaultImgSize = UiConstant.getHouseDefaultImageLong();
                    CydetecImageLoader.loadCenterCrop(mContext, houseCardBean.houseImgUrl, defaultImgSize, defaultImgSize, holder.mHouseImageView);
                } else {
                    holder.mCardViewLayout.setVisibility(View.GONE);
                    Logg.i(TAG, "parse SecondHandHouseCardBean error : " + houseMsgContent);
                }
            }
            holder.mSendTextView.setTextColor(mContext.getResources().getColor(UiConstant.getMainColor()));
            // The listener is replaced on every bind and reads mMsg when clicked, so it posts
            // whichever message is bound at that moment.
            holder.mSendTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IMEventBus.get().post(new SendSecondConfirmMsgEvent(mMsg));
                }
            });
        }
    }

    /**
     * Looks up every child view once by id from the row root, so bindView can reach them without
     * further searches.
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

        public ConfirmSendMsgFakeMsgViewHolder(View root) {
            mHouseImageView = (ImageView) ViewHelper.findView(root, R.id.iv_card_cover);
            mTitleTextView = (TextView) ViewHelper.findView(root, R.id.tv_card_title);
            mDescriptionTextView = (TextView) ViewHelper.findView(root, R.id.tv_card_description);
            mPriceTagTextView = (TextView) ViewHelper.findView(root, R.id.tv_card_tag);
            mDivider = ViewHelper.findView(root, R.id.divider);
            mTextMsgTextView = (TextView) ViewHelper.findView(root, R.id.tv_text_msg);
            mSendTextView = (TextView) ViewHelper.findView(root, R.id.tv_send);
            mCardViewLayout = (LinearLayout) ViewHelper.findView(root, R.id.ll_card);
        }
    }
}
