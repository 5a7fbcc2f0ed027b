/*
 * Shows an outgoing group invitation message on the right. The base handler inflates the
 * right-side invitation layout. newViewHolder wraps the detail view in GroupInvitationMsgHelper's
 * holder. bindView runs the base binding and then lets the helper fill that holder from the
 * message and context. If the patch hook reports a method as handled, the hook's result is used
 * and the normal body is skipped.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RightGroupInvitationMsgHandler extends BaseRightMsgHandler<RightGroupInvitationMsgHandler.RightGroupInvitationMsgViewHolder> {
    // hot-fix patch hook
    public static ChangeQuickRedirect changeQuickRedirect;

    public RightGroupInvitationMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_group_invitation_msg_right);
    }

    @Override
    public void bindView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10371, new Class[0], void.class).isSupported) {
            return;
        }
        // The base binding must come first, so the invitation detail is filled only after the
        // shared right-side parts are bound.
        super.bindView();

        //setDetailViewHolder
        GroupInvitationMsgHelper.bindView(mContext, mViewHolder.mHolder, mMsg);
    }

    @Override
    public RightGroupInvitationMsgViewHolder newViewHolder(View header, View detail) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{header, detail}, this, changeQuickRedirect, false, 10372,
                new Class[]{View.class, View.class}, RightGroupInvitationMsgViewHolder.class);
        if (result.isSupported) {
            return (RightGroupInvitationMsgViewHolder) result.result;
        }
        return new RightGroupInvitationMsgViewHolder(header, detail);
    }

    static class RightGroupInvitationMsgViewHolder extends BaseRightViewHolder {

        final GroupInvitationMsgHelper.GroupInvitationViewHolder mHolder;

        RightGroupInvitationMsgViewHolder(View header, View detail) {
            super(header, detail);

            // The holder is built once, when the view holder is created, and reused on every bind
            // of this row.
            mHolder = new GroupInvitationMsgHelper.GroupInvitationViewHolder(detail);
        }
    }

}
