/*
 * Shows an incoming location message. The handler supplies the left location layout, and its
 * holder wraps the detail view in a LocationMsgHelper holder. bindView hands the context, holder
 * and message to the helper after the base bind.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.view.View;

import com.cydetec.sdk.chatui.R;

public class LeftLocationMsgHandler extends BaseLeftMsgHandler<LeftLocationMsgHandler.ViewHolder> {

    public LeftLocationMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_location_left);
    }

    @Override
    public ViewHolder newViewHolder(View viewStubLayout, View detailView) {
        return new ViewHolder(viewStubLayout, detailView);
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void bindView() {
        super.bindView();

        LocationMsgHelper.setupView(mContext, mViewHolder.mDetailHolder, mMsg);

    }

    static class ViewHolder extends BaseLeftViewHolder {
        final LocationMsgHelper.ViewHolder mDetailHolder;

        public ViewHolder(View viewStubLayout, View detailView) {
            super(viewStubLayout, detailView);
            // The location holder reads its views from the same detail view that is passed to the
            // base holder.
            mDetailHolder = new LocationMsgHelper.ViewHolder(detailView);
        }
    }
}
