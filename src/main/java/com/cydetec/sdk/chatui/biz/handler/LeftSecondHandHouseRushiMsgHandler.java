/*
 * Binds a second-hand-house card of the rushi kind in a left-side chat bubble. newViewHolder wraps
 * the detail view in a SecondHandHouseMsgHelper.RushiViewHolder. bindView runs the base binding
 * and then setupView. setupView fills the card through SecondHandHouseMsgHelper and then hides the
 * divider, the enter-daikan text and the rushi label. Each method first offers the call to
 * PatchProxy through changeQuickRedirect and returns early when that call reports isSupported.
 */
package com.cydetec.sdk.chatui.biz.handler;

import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.biz.msg.SecondHandHouseCardBean;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.BaseLeftMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.BaseLeftViewHolder;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LeftSecondHandHouseRushiMsgHandler extends BaseLeftMsgHandler<LeftSecondHandHouseRushiMsgHandler.ViewHolder> {
    /**
     * Static redirect target passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public LeftSecondHandHouseRushiMsgHandler(MsgHandlerParam param) {
        // This layout id selects the left-side rushi detail layout, which ViewHolder later wraps
        // in a RushiViewHolder.
        super(param, R.layout.chatui_chat_item_detail_second_hand_house_rushi_left);
    }

    @Override
    public ViewHolder newViewHolder(View convertView, View detailView) {
        // When the proxy reports the call as supported, its ViewHolder is returned and no new
        // holder is built here.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{convertView, detailView}, this, changeQuickRedirect, false, 7679, new Class[]{View.class, View.class}, ViewHolder.class);
        if (result.isSupported) {
            return (ViewHolder) result.result;
        }
        return new ViewHolder(convertView, detailView);
    }

    @Override
    public void bindView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7680, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // setupView runs after the base binding, so its writes to the type label and detail views
        // come after anything the base class sets on them.
        super.bindView();
        setupView();
    }

    public void setupView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7681, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SecondHandHouseCardBean msgBean = MsgContentUtils.getSecondHandHouseCardBean(mMsg);
        SecondHandHouseMsgHelper.setupView(mContext, mViewHolder.mDetailHolder, mViewHolder.mMsgTypeTextView, msgBean, mMsg, mChatContext.getConvBean());
        // These three views are hidden after the helper call, so this plain rushi card never shows
        // them, whatever the helper set; the right-side online-daikan handler makes the same views
        // visible instead.
        mViewHolder.mDetailHolder.mDividerView.setVisibility(View.GONE);
        mViewHolder.mDetailHolder.mEnterDaikanTextView.setVisibility(View.GONE);
        mViewHolder.mDetailHolder.mRushiLabelTextView.setVisibility(View.GONE);
        // The text is replaced only when the helper left the label visible, so a hidden label
        // stays hidden and keeps no new text.
        if (mViewHolder.mMsgTypeTextView.getVisibility() == View.VISIBLE) {
            mViewHolder.mMsgTypeTextView.setText(R.string.chatui_chat_card_type_second_hand_house_rushi);
        }
    }

    static class ViewHolder extends BaseLeftViewHolder {

        /**
         * Built once per holder from detailView; it gives setupView the divider, enter-daikan and
         * rushi label views it toggles.
         */
        final SecondHandHouseMsgHelper.RushiViewHolder mDetailHolder;

        public ViewHolder(View convertView, View detailView) {
            super(convertView, detailView);
            mDetailHolder = new SecondHandHouseMsgHelper.RushiViewHolder(detailView);
        }
    }
}
