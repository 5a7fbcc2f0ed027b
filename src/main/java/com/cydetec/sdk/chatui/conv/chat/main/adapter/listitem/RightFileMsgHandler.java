/*
 * Shows an outgoing file message on the right. The right-side file layout is inflated by the base
 * handler. newViewHolder wraps its detail view in FileMsgHelper's holder. bindView runs the shared
 * base binding first and then has FileMsgHelper fill that holder from the message. When the patch
 * hook reports a call as handled, its result replaces the method body.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RightFileMsgHandler extends BaseRightMsgHandler<RightFileMsgHandler.RightFileMsgViewHolder> {
    // hot-fix patch hook
    public static ChangeQuickRedirect changeQuickRedirect;

    public RightFileMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_file_right);
    }

    @Override
    public void bindView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10367, new Class[0], void.class).isSupported) {
            return;
        }
        super.bindView();

        // The detail is filled only after super.bindView(), so the base binding has already run
        // when FileMsgHelper sets the file views.
        FileMsgHelper.bindView(mContext, mViewHolder.mHolder, mMsg);
    }

    @Override
    public RightFileMsgViewHolder newViewHolder(View header, View detail) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{header, detail}, this, changeQuickRedirect, false, 10368,
                new Class[]{View.class, View.class}, RightFileMsgViewHolder.class);
        if (result.isSupported) {
            return (RightFileMsgViewHolder) result.result;
        }
        return new RightFileMsgViewHolder(header, detail);
    }

    static class RightFileMsgViewHolder extends BaseRightViewHolder {
        final FileMsgHelper.FileMsgViewHolder mHolder;

        RightFileMsgViewHolder(View header, View detail) {
            super(header, detail);

            // The file helper's holder sees only the detail view, so its view lookups stay inside
            // the file layout.
            mHolder = new FileMsgHelper.FileMsgViewHolder(detail);
        }
    }
}
