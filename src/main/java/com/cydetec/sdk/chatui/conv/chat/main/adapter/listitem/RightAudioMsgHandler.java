/*
 * Shows an outgoing voice message on the right side of the chat list. The base handler inflates
 * the right-side voice layout and calls newViewHolder with its header and detail views. bindView
 * then passes the message, adapter, chat context, conversation type and two right-side voice
 * drawables to AudioMsgHelper, which fills the detail view. Each overridden method first asks the
 * Robust patch hook; if the hook reports the call as handled, its result is returned and the body
 * is skipped.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.im.bean.ConvBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RightAudioMsgHandler extends BaseRightMsgHandler<RightAudioMsgHandler.RightAudioMsgViewHolder> {
    // hot-fix patch hook
    public static ChangeQuickRedirect changeQuickRedirect;

    public RightAudioMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_voice_msg_right);
    }

    @Override
    public RightAudioMsgViewHolder newViewHolder(View header, View detail) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{header, detail}, this, changeQuickRedirect, false, 10360,
                new Class[]{View.class, View.class}, RightAudioMsgViewHolder.class);
        if (result.isSupported) {
            return (RightAudioMsgViewHolder) result.result;
        }
        return new RightAudioMsgViewHolder(header, detail);
    }

    @Override
    public void bindView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10361, new Class[0], void.class).isSupported) {
            return;
        }
        super.bindView();

        //setDetailViewHolder
        ConvBean convBean = mChatContext.getConvBean();
        // A null conversation bean falls back to convType 1, so binding goes on instead of
        // throwing a NullPointerException.
        int convType = convBean != null ? convBean.convType : 1;

        AudioMsgHelper.setupView(mContext, mChatAdapter, mChatContext, mMsg, convType,
                mViewHolder.mViewHolder, mViewHolder.mDetailView,
                R.drawable.chatui_icon_voice_right,
                R.drawable.chatui_icon_voice_right_3, null);
    }

    static class RightAudioMsgViewHolder extends BaseRightViewHolder {
        final AudioMsgHelper.AudioMsgViewHolder mViewHolder;

        public RightAudioMsgViewHolder(View header, View detail) {
            super(header, detail);
            // The audio helper's holder is built only from the detail view, so it binds inside the
            // inflated voice layout and not in the header.
            mViewHolder = new AudioMsgHelper.AudioMsgViewHolder(detail);
        }
    }
}
