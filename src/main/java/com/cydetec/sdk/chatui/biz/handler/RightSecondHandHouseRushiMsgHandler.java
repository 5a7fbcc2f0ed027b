/*
 * Binds a second-hand-house card of the rushi kind in a right-side chat bubble. newViewHolder
 * wraps the detail view in a SecondHandHouseMsgHelper.RushiViewHolder. bindView runs the base
 * binding and then setupView, which fills the card through SecondHandHouseMsgHelper. setupView
 * then hides the divider, the enter-daikan text and the rushi label, and relabels a visible type
 * label. RightSecondHandHouseOnlineDaikanMsgHandler extends this class and replaces only
 * setupView.
 */
package com.cydetec.sdk.chatui.biz.handler;

import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.biz.msg.SecondHandHouseCardBean;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.BaseRightMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.BaseRightViewHolder;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RightSecondHandHouseRushiMsgHandler extends BaseRightMsgHandler<RightSecondHandHouseRushiMsgHandler.ViewHolder> {
    /**
     * Static redirect target read by the PatchProxy calls in this class; the online-daikan
     * subclass declares its own field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public RightSecondHandHouseRushiMsgHandler(MsgHandlerParam param) {
        // The right-side rushi layout must contain the divider, enter-daikan and rushi label views
        // that RushiViewHolder exposes.
        super(param, R.layout.chatui_chat_item_detail_second_hand_house_rushi_right);
    }

    @Override
    public ViewHolder newViewHolder(View convertView, View detailView) {
        // When the proxy reports the call as supported, its holder is returned and no new holder
        // is built.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{convertView, detailView}, this, changeQuickRedirect, false, 7694, new Class[]{View.class, View.class}, ViewHolder.class);
        if (result.isSupported) {
            return (ViewHolder) result.result;
        }
        return new ViewHolder(convertView, detailView);
    }

    @Override
    public void bindView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7695, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // setupView is dispatched dynamically, so for the online-daikan subclass its override runs
        // here instead of the method below.
        super.bindView();
        setupView();
    }

    /**
     * Public and overridable, so a subclass can replace the whole card filling while bindView
     * stays the same.
     */
    public void setupView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7696, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        SecondHandHouseCardBean msgBean = MsgContentUtils.getSecondHandHouseCardBean(mMsg);
        SecondHandHouseMsgHelper.setupView(mContext, mViewHolder.mDetailHolder, mViewHolder.mMsgTypeTextView, msgBean, mMsg, mChatContext.getConvBean());
        // Hidden after the helper call, so this plain rushi card shows none of these views,
        // whatever the helper set on them.
        mViewHolder.mDetailHolder.mDividerView.setVisibility(View.GONE);
        mViewHolder.mDetailHolder.mEnterDaikanTextView.setVisibility(View.GONE);
        mViewHolder.mDetailHolder.mRushiLabelTextView.setVisibility(View.GONE);
        // The type text is changed only when the helper left the label visible, so a hidden label
        // stays hidden.
        if (mViewHolder.mMsgTypeTextView.getVisibility() == View.VISIBLE) {
            mViewHolder.mMsgTypeTextView.setText(R.string.chatui_chat_card_type_second_hand_house_rushi);
        }

    }

    static class ViewHolder extends BaseRightViewHolder {

        /**
         * Built from detailView once per holder; it exposes the extra rushi views that setupView
         * toggles.
         */
        final SecondHandHouseMsgHelper.RushiViewHolder mDetailHolder;

        public ViewHolder(View convertView, View detailView) {
            super(convertView, detailView);
            mDetailHolder = new SecondHandHouseMsgHelper.RushiViewHolder(detailView);
        }

    }


}
