/*
 * Renders a CRM "re-entered the line" message as a right-side text bubble with a hint line under
 * it. bindView first lets the patch proxy take over, then runs the base binding. It then parses
 * the message content as a CydetecCRMMsgBean and puts its desc into the bubble. The tail view of
 * the base layout is reused to show the fixed re-entry hint string. The view holder casts the
 * content view itself to the text view, so the content layout must have a TextView as its root.
 */
package com.cydetec.sdk.chatui.biz.lianjiacrm.handler;

import android.view.View;
import android.widget.TextView;

import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.biz.msg.CydetecCRMMsgBean;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.BaseRightMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.BaseRightViewHolder;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 重新进线横幅
 */
public class CRMIncomingLineHandler extends
        BaseRightMsgHandler<CRMIncomingLineHandler.RightTextMsgViewHolder> implements CRMSubTypeMsgHandler {
    /**
     * Patch hook passed to every PatchProxy.proxy call in this class; when a patch reports
     * isSupported, the patched code replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private CydetecCRMMsgBean mCrmMsgBean;

    public CRMIncomingLineHandler(MsgHandlerParam msgHandlerParam) {
        // The right-side plain text layout serves as the content view; the view holder casts it
        // straight to TextView.
        super(msgHandlerParam, R.layout.chatui_chat_item_detail_text_msg_right);
    }

    @Override
    public int overrideBaseLayoutResId() {
        // Swaps in the main right-side item layout as the base view, which holds the
        // tv_chat_card_tail view that the hint is written to.
        return R.layout.chatui_chat_item_main_right;
    }

    @Override
    public void bindView() {
        // A patch that handles this call skips the whole bind, including super.bindView().
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7780, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.bindView();
        // Parsed again on each bind, so the field always matches the message currently bound.
        mCrmMsgBean = JsonTools.fromJson(mMsg.getMsgContent(), CydetecCRMMsgBean.class);
        // If the content does not parse, the bubble gets null text instead of failing on the bean.
        String msgText = mCrmMsgBean != null ? mCrmMsgBean.desc : null;
        mViewHolder.mMsgTextView.setText(msgText);
        // The tail text and its visibility are set on every bind, so this row always shows the
        // re-entry hint whatever state the tail view was in.
        mViewHolder.mIncomingLineHintTv.setText(R.string.chatui_crm_incoming_line_hint);
        mViewHolder.mIncomingLineHintTv.setVisibility(View.VISIBLE);
    }

    @Override
    public RightTextMsgViewHolder newViewHolder(View baseView, View contentView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{baseView, contentView}, this, changeQuickRedirect, false, 7781, new Class[]{View.class, View.class}, RightTextMsgViewHolder.class);
        if (result.isSupported) {
            return (RightTextMsgViewHolder) result.result;
        }
        return new RightTextMsgViewHolder(baseView, contentView);
    }

    static class RightTextMsgViewHolder extends BaseRightViewHolder {
        TextView mMsgTextView;
        TextView mIncomingLineHintTv;
        RightTextMsgViewHolder(View baseView, View contentView) {
            super(baseView, contentView);
            mMsgTextView = (TextView) contentView;
            // Looked up in the base view, not the content view, because the tail sits outside the
            // bubble.
            mIncomingLineHintTv = (TextView) ViewHelper.findView(baseView, R.id.tv_chat_card_tail);//替换提示用语
        }
    }

}
