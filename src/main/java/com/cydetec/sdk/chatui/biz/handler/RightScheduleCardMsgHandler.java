/*
 * Binds a schedule card in a right-side chat bubble. newViewHolder wraps the detail view in a
 * ScheduleCardMsgHelper.ScheduleCardViewHolder. bindView runs the base binding and then passes the
 * raw message, not a parsed bean, to ScheduleCardMsgHelper.bindView along with the type label.
 * Each method offers the call to PatchProxy first and returns early when that call reports
 * isSupported.
 */
package com.cydetec.sdk.chatui.biz.handler;

import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.BaseRightMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.BaseRightViewHolder;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.MsgHandlerParam;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RightScheduleCardMsgHandler extends BaseRightMsgHandler<RightScheduleCardMsgHandler.RightScheduleCardViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RightScheduleCardMsgHandler(MsgHandlerParam param) {
        // This layout id selects the right-side schedule detail layout that ScheduleCardViewHolder
        // wraps.
        super(param, R.layout.chatui_chat_item_detail_schedule_card_right);
    }

    @Override
    public RightScheduleCardViewHolder newViewHolder(View convertView, View detailView) {
        // When the proxy reports the call as supported, its holder is returned and no new holder
        // is built.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{convertView, detailView}, this, changeQuickRedirect, false, 7688, new Class[]{View.class, View.class}, RightScheduleCardViewHolder.class);
        if (result.isSupported) {
            return (RightScheduleCardViewHolder) result.result;
        }
        return new RightScheduleCardViewHolder(convertView, detailView);
    }

    @Override
    public void bindView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7689, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.bindView();
        // The helper receives mMsg itself, so reading the schedule data from the message happens
        // inside ScheduleCardMsgHelper rather than here.
        ScheduleCardMsgHelper.bindView(mContext, mViewHolder.mHolder, mViewHolder.mMsgTypeTextView, mMsg);
    }

    static class RightScheduleCardViewHolder extends BaseRightViewHolder {
        /**
         * Created once from detailView, so bindView can reuse the same views for each message.
         */
        final ScheduleCardMsgHelper.ScheduleCardViewHolder mHolder;

        public RightScheduleCardViewHolder(View convertView, View detailView) {
            super(convertView, detailView);
            mHolder = new ScheduleCardMsgHelper.ScheduleCardViewHolder(detailView);

        }
    }

}
