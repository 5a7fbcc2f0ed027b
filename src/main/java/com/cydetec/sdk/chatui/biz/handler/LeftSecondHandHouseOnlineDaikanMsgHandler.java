/*
 * Binds an online house-viewing variant of the second-hand house card by overriding setupView
 * only, so the base row binding still runs. It fills the card through setupDaikanView and forces
 * the divider, the entry text and the label visible. When the parsed bean is present, the label
 * and entry texts come from the bean or fall back to default strings, the type label is set, and
 * the receiver prompt is rendered as rich text or hidden.
 */
package com.cydetec.sdk.chatui.biz.handler;

import android.text.TextUtils;
import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.biz.msg.SecondHandHouseCardBean;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.RichTextHelper;
import com.cydetec.sdk.chatui.util.MsgContentUtils;

/**
 * 卡片消息(左)-在线二手房房源卡片类型
 */
public class LeftSecondHandHouseOnlineDaikanMsgHandler extends LeftSecondHandHouseRushiMsgHandler {
    public LeftSecondHandHouseOnlineDaikanMsgHandler(MsgHandlerParam passParam) {
        super(passParam);
    }

    @Override
    public void setupView() {
        // mViewHolder is typed by the superclass's generic parameter, so it is the Rushi holder
        // with these detail views.
        LeftSecondHandHouseRushiMsgHandler.ViewHolder holder = mViewHolder;
        SecondHandHouseCardBean secondHandHouseCardBean = MsgContentUtils.getSecondHandHouseCardBean(mMsg);
        SecondHandHouseMsgHelper.setupDaikanView(mContext, holder.mDetailHolder, holder.mMsgTypeTextView, secondHandHouseCardBean);
        // These three views are shown even when the bean is null; they then keep whatever text
        // they already had.
        holder.mDetailHolder.mDividerView.setVisibility(View.VISIBLE);
        holder.mDetailHolder.mEnterDaikanTextView.setVisibility(View.VISIBLE);
        holder.mDetailHolder.mRushiLabelTextView.setVisibility(View.VISIBLE);
        if (secondHandHouseCardBean != null) {
            // An empty or null brandLabel falls back to the default online-viewing label;
            // otherwise the bean's text is shown as given.
            if (TextUtils.isEmpty(secondHandHouseCardBean.brandLabel)) {
                holder.mDetailHolder.mRushiLabelTextView.setText(R.string.chatui_online_daikan);
            } else {
                holder.mDetailHolder.mRushiLabelTextView.setText(secondHandHouseCardBean.brandLabel);
            }
            if (TextUtils.isEmpty(secondHandHouseCardBean.guidance)) {
                holder.mDetailHolder.mEnterDaikanTextView.setText(R.string.chatui_enter_online_daikan);
            } else {
                holder.mDetailHolder.mEnterDaikanTextView.setText(secondHandHouseCardBean.guidance);
            }
            // This overrides any type label that setupDaikanView may have written.
            holder.mMsgTypeTextView.setText(R.string.chatui_chat_card_type_second_hand_house_rushi);

            // The tail is cleared as well as hidden when there is no prompt, so a reused row does
            // not carry old rich text.
            if (!TextUtils.isEmpty(secondHandHouseCardBean.receiverPrompt)) {
                holder.mCardTailTextView.setVisibility(View.VISIBLE);
                RichTextHelper.setupView(mContext, mChatContext, secondHandHouseCardBean.receiverPrompt, holder.mCardTailTextView, mMsg, false);
            } else {
                holder.mCardTailTextView.setText("");
                holder.mCardTailTextView.setVisibility(View.GONE);
            }
        }

    }
}
