/*
 * Shows a read-state prompt row using a fixed layout. It builds a bare BasePromptViewHolder and
 * its bindView does nothing, so the row shows the layout as it is defined, with no per-message
 * data.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ReadedMsgHandler extends BasePromptMsgHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ReadedMsgHandler(MsgHandlerParam msgHandlerParam) {
        super(msgHandlerParam);
    }

    @Override
    public BasePromptViewHolder initPromptViewHolder(View baseLayout) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{baseLayout}, this, changeQuickRedirect, false, 10354, new Class[]{View.class}, BasePromptViewHolder.class);
        if (proxyResult.isSupported) {
            return (BasePromptViewHolder) proxyResult.result;
        }
        return new BasePromptViewHolder();
    }

    @Override
    public int layoutResId() {
        return R.layout.chatui_chat_item_readed_msg;
    }

    @Override
    public void bindView() {

    }

}
