/*
 * Binds a video message in the left layout. Its view holder creates one
 * VideoMsgHelper.VideoViewHolder around the content view. bindView runs the base bind and then
 * hands the context, the message and that inner holder to VideoMsgHelper.setupView.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 消息类型视频
 */

public class LeftVideoMsgHandler extends BaseLeftMsgHandler<LeftVideoMsgHandler.LeftVideoMsgViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LeftVideoMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_video_left);
    }

    @Override
    public LeftVideoMsgViewHolder newViewHolder(View rootView, View contentView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rootView, contentView}, this, changeQuickRedirect, false, 10266, new Class[]{View.class, View.class}, LeftVideoMsgViewHolder.class);
        if (result.isSupported) {
            return (LeftVideoMsgViewHolder) result.result;
        }
        return new LeftVideoMsgViewHolder(rootView, contentView);
    }

    @Override
    public void bindView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10267, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.bindView();
        VideoMsgHelper.setupView(mContext, mMsg, mViewHolder.mViewHolder);
    }

    static class LeftVideoMsgViewHolder extends BaseLeftViewHolder {
        /**
         * Has the same name as the handler's own mViewHolder field, but this is the video holder
         * nested inside this base holder, so bindView reaches it as mViewHolder.mViewHolder.
         */
        final VideoMsgHelper.VideoViewHolder mViewHolder;

        public LeftVideoMsgViewHolder(View rootView, View contentView) {
            super(rootView, contentView);
            mViewHolder = new VideoMsgHelper.VideoViewHolder(contentView);
        }
    }
}
