/*
 * Renders an incoming group invitation card. The handler names the left invitation layout, and its
 * holder wraps the detail view in a GroupInvitationMsgHelper holder. bindView passes the context,
 * that holder and the message to the helper once the base bind is done.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.view.View;

import com.cydetec.sdk.chatui.R;

public class LeftGroupInvitationMsgHandler extends BaseLeftMsgHandler<LeftGroupInvitationMsgHandler.LeftGroupInvitationMsgViewHolder> {

    public LeftGroupInvitationMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_group_invitation_msg_left);
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void bindView() {
        super.bindView();
        GroupInvitationMsgHelper.bindView(mContext, mViewHolder.mHolder, mMsg);
    }

    @Override
    public LeftGroupInvitationMsgViewHolder newViewHolder(View viewStubLayout, View detailView) {
        return new LeftGroupInvitationMsgViewHolder(viewStubLayout, detailView);
    }

    static class LeftGroupInvitationMsgViewHolder extends BaseLeftViewHolder {
        final GroupInvitationMsgHelper.GroupInvitationViewHolder mHolder;

        LeftGroupInvitationMsgViewHolder(View viewStubLayout, View detailView) {
            super(viewStubLayout, detailView);
            // The invitation holder reads its views from the same detail view that the base holder
            // received.
            mHolder = new GroupInvitationMsgHelper.GroupInvitationViewHolder(detailView);
        }
    }
}
