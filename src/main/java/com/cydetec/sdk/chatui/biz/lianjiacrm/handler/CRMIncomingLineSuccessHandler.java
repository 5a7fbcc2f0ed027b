/*
 * Renders the left-side reply to a CRM line re-entry, but only when it reports success. bindView
 * runs the base binding and parses the message content as a CydetecCRMMsgBean. It then parses that
 * bean's content string a second time, as a CrmIncomingLineSucessBean. When sessionStatus is 1,
 * the row shows the bean's message and a success hint in the base layout's tail view. For any
 * other status, or when the nested content does not parse, the whole row is hidden. The view
 * holder treats the content view itself as the message TextView.
 */
package com.cydetec.sdk.chatui.biz.lianjiacrm.handler;

import android.view.View;
import android.widget.TextView;

import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.biz.lianjiacrm.bean.CrmIncomingLineSucessBean;
import com.cydetec.sdk.chatui.biz.msg.CydetecCRMMsgBean;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.BaseLeftMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.BaseLeftViewHolder;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CRMIncomingLineSuccessHandler extends BaseLeftMsgHandler<CRMIncomingLineSuccessHandler.LeftTextMsgViewHolder> implements CRMSubTypeMsgHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    private CydetecCRMMsgBean mCrmMsgBean;

    public CRMIncomingLineSuccessHandler(MsgHandlerParam msgHandlerParam) {
        // The left-side plain text layout is the content view, cast directly to TextView in the
        // holder.
        super(msgHandlerParam, R.layout.chatui_chat_item_detail_text_msg_left);
    }

    @Override
    public int overrideBaseLayoutResId() {
        // The main left-side item layout provides the tail view used for the success hint.
        return R.layout.chatui_chat_item_main_left;
    }

    @Override
    public void bindView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7782, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.bindView();
        // Content is JSON-in-JSON: the outer bean carries a content string that holds the status
        // payload.
        mCrmMsgBean = JsonTools.fromJson(mMsg.getMsgContent(), CydetecCRMMsgBean.class);
        CrmIncomingLineSucessBean crmIncomingLineSucessBean = JsonTools.fromJson(mCrmMsgBean.content, CrmIncomingLineSucessBean.class);
        if (crmIncomingLineSucessBean != null) {
            // Only sessionStatus 1 shows the row; for example, status 0 or 2 falls into the else
            // branch and the row is set to GONE.
            if (crmIncomingLineSucessBean.sessionStatus == 1) {// 重进成功
                // Visibility is set explicitly in every branch, so a row is visible or hidden
                // based only on the message now bound.
                mViewHolder.getView().setVisibility(View.VISIBLE);
                String msgText = crmIncomingLineSucessBean.message;
                mViewHolder.mMsgTextView.setText(msgText);
                mViewHolder.mIncomingLineHintTv.setText(R.string.chatui_crm_incoming_line_success_hint);
                mViewHolder.mIncomingLineHintTv.setVisibility(View.VISIBLE);
            } else {// 重进失败
                mViewHolder.getView().setVisibility(View.GONE);
            }
        } else {
            // A null result from the nested parse hides the row, the same as a failed re-entry.
            mViewHolder.getView().setVisibility(View.GONE);
        }
    }

    @Override
    public LeftTextMsgViewHolder newViewHolder(View baseView, View contentView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{baseView, contentView}, this, changeQuickRedirect, false, 7783, new Class[]{View.class, View.class}, LeftTextMsgViewHolder.class);
        if (result.isSupported) {
            return (LeftTextMsgViewHolder) result.result;
        }
        return new LeftTextMsgViewHolder(baseView, contentView);
    }

    static class LeftTextMsgViewHolder extends BaseLeftViewHolder {
        TextView mMsgTextView;
        TextView mIncomingLineHintTv;

        LeftTextMsgViewHolder(View baseView, View contentView) {
            super(baseView, contentView);
            mMsgTextView = (TextView) contentView;
            // Looked up in the base view, since the tail lies outside the message bubble.
            mIncomingLineHintTv = (TextView) ViewHelper.findView(baseView, R.id.tv_chat_card_tail);//替换提示用语
        }
    }
}
