/*
 * Shows an outgoing location message on the right. The base handler inflates the right-side
 * location layout. newViewHolder wraps its detail view in LocationMsgHelper's holder. bindView
 * runs the base binding first and then has LocationMsgHelper fill the holder from the message. For
 * either override, the patch hook can supply the result instead.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RightLocationMsgHandler extends BaseRightMsgHandler<RightLocationMsgHandler.ViewHolder> {
    // hot-fix patch hook
    public static ChangeQuickRedirect changeQuickRedirect;

    public RightLocationMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_location_right);
    }

    @Override
    public ViewHolder newViewHolder(View header, View detail) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{header, detail}, this, changeQuickRedirect, false, 10375,
                new Class[]{View.class, View.class}, ViewHolder.class);
        if (result.isSupported) {
            return (ViewHolder) result.result;
        }
        return new ViewHolder(header, detail);
    }

    @Override
    public void bindView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10376, new Class[0], void.class).isSupported) {
            return;
        }
        super.bindView();

        // The location detail depends only on the context, the detail holder and the message.
        // Other state on this handler is not passed to the helper.
        LocationMsgHelper.setupView(mContext, mViewHolder.mDetailHolder, mMsg);
    }

    static class ViewHolder extends BaseRightViewHolder {
        final LocationMsgHelper.ViewHolder mDetailHolder;

        public ViewHolder(View header, View detail) {
            super(header, detail);

            // The location helper's holder is created once per view holder and sees only the
            // detail view.
            mDetailHolder = new LocationMsgHelper.ViewHolder(detail);
        }
    }
}
