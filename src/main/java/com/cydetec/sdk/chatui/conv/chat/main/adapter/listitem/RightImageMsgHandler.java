/*
 * Shows an outgoing image message on the right. newViewHolder wraps the right-side image layout's
 * detail view in ImageMsgHelper's holder. bindView runs the base binding and then passes the
 * context, the message, that holder and the handler itself to ImageMsgHelper. The handler
 * implements MsgHelperDependency, so it can serve as the helper's dependency. The patch hook can
 * take over either override.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RightImageMsgHandler extends BaseRightMsgHandler<RightImageMsgHandler.RightImageViewHolder> implements MsgHelperDependency {
    // hot-fix patch hook
    public static ChangeQuickRedirect changeQuickRedirect;

    public RightImageMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_image_right);
    }

    @Override
    public RightImageViewHolder newViewHolder(View header, View detail) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{header, detail}, this, changeQuickRedirect, false, 10373,
                new Class[]{View.class, View.class}, RightImageViewHolder.class);
        if (result.isSupported) {
            return (RightImageViewHolder) result.result;
        }
        return new RightImageViewHolder(header, detail);
    }

    @Override
    public void bindView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10374, new Class[0], void.class).isSupported) {
            return;
        }
        // Only after the base binding is the image detail set up, with this handler passed as the
        // MsgHelperDependency argument.
        super.bindView();

        //setDetailViewHolder
        ImageMsgHelper.setupView(mContext, mMsg, mViewHolder.mDetailHolder, this);
    }

    static class RightImageViewHolder extends BaseRightViewHolder {
        final ImageMsgHelper.ViewHolder mDetailHolder;

        RightImageViewHolder(View header, View detail) {
            super(header, detail);

            // The image helper's holder is built from the detail view alone, once per view holder.
            mDetailHolder = new ImageMsgHelper.ViewHolder(detail);
        }
    }

}
