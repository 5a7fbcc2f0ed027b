/*
 * Binds the online-daikan variant of a second-hand-house card in a right-side chat bubble. It
 * inherits layout, holder and bindView from RightSecondHandHouseRushiMsgHandler and overrides only
 * setupView. After the shared helper fills the card, setupView shows the divider, enter-daikan
 * text and rushi label that the parent hides. It fills the label and entry text from the bean,
 * falling back to string resources. For the current user's unblocked message with a sender prompt,
 * it also shows that prompt as rich text in the card tail.
 */
package com.cydetec.sdk.chatui.biz.handler;

import android.text.TextUtils;
import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.biz.msg.SecondHandHouseCardBean;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.RichTextHelper;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 二手房线上带看
 */
public class RightSecondHandHouseOnlineDaikanMsgHandler extends RightSecondHandHouseRushiMsgHandler {
    /**
     * This field hides the parent's field of the same name, and this class's own PatchProxy call
     * reads this one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public RightSecondHandHouseOnlineDaikanMsgHandler(MsgHandlerParam param) {
        super(param);
    }

    @Override
    public void setupView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7693, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // super.setupView is not called, so the parent's hiding steps never run; the bean is
        // parsed and the helper is called again here.
        SecondHandHouseCardBean msgBean = MsgContentUtils.getSecondHandHouseCardBean(mMsg);
        SecondHandHouseMsgHelper.setupView(mContext, mViewHolder.mDetailHolder, mViewHolder.mMsgTypeTextView, msgBean, mMsg, mChatContext.getConvBean());
        // These views are made visible even for a null bean, in which case this method sets no
        // text on them.
        mViewHolder.mDetailHolder.mDividerView.setVisibility(View.VISIBLE);
        mViewHolder.mDetailHolder.mEnterDaikanTextView.setVisibility(View.VISIBLE);
        mViewHolder.mDetailHolder.mRushiLabelTextView.setVisibility(View.VISIBLE);
        if (msgBean != null) {
            // An empty or null brandLabel falls back to the default online-daikan label string.
            if (TextUtils.isEmpty(msgBean.brandLabel)) {
                mViewHolder.mDetailHolder.mRushiLabelTextView.setText(R.string.chatui_online_daikan);
            } else {
                mViewHolder.mDetailHolder.mRushiLabelTextView.setText(msgBean.brandLabel);
            }
            // Likewise, an empty or null guidance falls back to the default enter-online-daikan
            // string.
            if (TextUtils.isEmpty(msgBean.guidance)) {
                mViewHolder.mDetailHolder.mEnterDaikanTextView.setText(R.string.chatui_enter_online_daikan);
            } else {
                mViewHolder.mDetailHolder.mEnterDaikanTextView.setText(msgBean.guidance);
            }

            // Unlike the parent, the type text is set without checking the label's visibility, but
            // only when a bean was parsed.
            mViewHolder.mMsgTypeTextView.setText(R.string.chatui_chat_card_type_second_hand_house_rushi);
            // All three conditions must hold: the blocked prompt is gone, the message is the
            // current user's, and senderPrompt is non-empty. Otherwise this method leaves the card
            // tail's visibility as it was.
            if (mViewHolder.mBlockedPromptTextView.getVisibility() == View.GONE
                    && mIsMe
                    && !TextUtils.isEmpty(msgBean.senderPrompt)) {
                mViewHolder.mCardTailTextView.setVisibility(View.VISIBLE);
                RichTextHelper.setupView(mContext, mChatContext, msgBean.senderPrompt,
                        mViewHolder.mCardTailTextView, mMsg, false);
            }
        }
    }
}
