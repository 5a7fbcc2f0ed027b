/*
 * Shows an outgoing static image-and-text card on the right. newViewHolder wraps the detail view
 * in CommonStaticImageTextCardMsgHelper's holder. bindView runs the base binding and then
 * setupView, which parses the card body from the message with MsgContentUtils. It passes that
 * body, the detail holder and the base holder's message-type label to the helper. A second
 * constructor accepts another layout id, and the same holder lookup then runs on that layout.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.msg.CommonStaticImageTextCardBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RightCommonStaticImageTextCardMsgHandler extends BaseRightMsgHandler<RightCommonStaticImageTextCardMsgHandler.ViewHolder> {
    // hot-fix patch hook
    public static ChangeQuickRedirect changeQuickRedirect;

    public RightCommonStaticImageTextCardMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_common_static_image_text_card_right);
    }

    /**
     * Whatever layout is given here is what newViewHolder receives, so it must contain the views
     * the card helper's holder expects.
     */
    public RightCommonStaticImageTextCardMsgHandler(MsgHandlerParam param, int layoutId) {
        super(param, layoutId);
    }

    @Override
    public ViewHolder newViewHolder(View header, View detail) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{header, detail}, this, changeQuickRedirect, false, 10364,
                new Class[]{View.class, View.class}, ViewHolder.class);
        if (result.isSupported) {
            return (ViewHolder) result.result;
        }
        return new ViewHolder(header, detail);
    }

    @Override
    public void bindView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10365, new Class[0], void.class).isSupported) {
            return;
        }
        super.bindView();

        setupView();
    }

    /**
     * This method is public and separate from bindView, so it can be called or overridden on its
     * own. It reads mViewHolder and mMsg, so it must run only after both are set, as they are
     * during bindView.
     */
    public void setupView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10366, new Class[0], void.class).isSupported) {
            return;
        }
        // The parsed body goes to the helper exactly as returned, with no check here.
        CommonStaticImageTextCardBean body = MsgContentUtils.getCommonStaticImageTextCardBean(mMsg);
        CommonStaticImageTextCardMsgHelper.setupView(mContext, mViewHolder.mDetailHolder, mViewHolder.mMsgTypeTextView, body);
    }

    static class ViewHolder extends BaseRightViewHolder {

        final CommonStaticImageTextCardMsgHelper.ViewHolder mDetailHolder;

        public ViewHolder(View header, View detail) {
            super(header, detail);

            mDetailHolder = new CommonStaticImageTextCardMsgHelper.ViewHolder(detail);
        }
    }
}
