/*
 * Shows an outgoing GIF emoticon on the right. The handler makes one GifEmoticonHelper from the
 * param's context when it is constructed and reuses it on every bind. newViewHolder finds the GIF
 * ImageView inside the detail view. bindView runs the base binding and then asks the helper to
 * load the message's GIF into that ImageView. Both overrides give way to the patch hook when it
 * handles the call.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.view.View;
import android.widget.ImageView;

import com.cydetec.sdk.chatui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RightGifEmoticonMsgHandler extends BaseRightMsgHandler<RightGifEmoticonMsgHandler.RightGifEmoticonMsgViewHolder> {
    // hot-fix patch hook
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This helper is created once per handler in the constructor and shared by every bindView
     * call, not rebuilt for each message.
     */
    private final GifEmoticonHelper mHelper;

    public RightGifEmoticonMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_gif_emoticon);

        mHelper = new GifEmoticonHelper(param.mContext);
    }

    @Override
    public void bindView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10369, new Class[0], void.class).isSupported) {
            return;
        }
        super.bindView();

        //setDetailViewHolder
        mHelper.setupGifView(mMsg, mViewHolder.mGifView);
    }

    @Override
    public RightGifEmoticonMsgViewHolder newViewHolder(View header, View detail) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{header, detail}, this, changeQuickRedirect, false, 10370,
                new Class[]{View.class, View.class}, RightGifEmoticonMsgViewHolder.class);
        if (result.isSupported) {
            return (RightGifEmoticonMsgViewHolder) result.result;
        }
        return new RightGifEmoticonMsgViewHolder(header, detail);
    }

    static class RightGifEmoticonMsgViewHolder extends BaseRightViewHolder {

        ImageView mGifView;

        RightGifEmoticonMsgViewHolder(View header, View detail) {
            super(header, detail);

            // findViewById returns null if the inflated layout has no view with this id. The cast
            // also requires that view to be an ImageView.
            mGifView = (ImageView) detail.findViewById(R.id.chat_item_detail_gif_iv);
        }
    }

}
