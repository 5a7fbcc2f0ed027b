/*
 * Shows CRM system notices as a centred notice line, reusing ChatNoticeBaseMsgHandler's notice
 * text view. bindView parses the message content into a CydetecCRMMsgBean and asks getHint for the
 * text. getHint picks a payload bean by the CRM type and returns that bean's message. An empty
 * hint hides the notice in release builds. In debug builds it shows a toast with the raw message
 * and leaves the notice visible. The notice text is set last either way, with null replaced by an
 * empty string.
 */
package com.cydetec.sdk.chatui.biz.lianjiacrm.handler;

import android.text.TextUtils;
import android.view.View;

import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.chatui.biz.lianjiacrm.bean.CrmChatResponseBean;
import com.cydetec.sdk.chatui.biz.lianjiacrm.bean.CrmIncomingLineFailedBean;
import com.cydetec.sdk.chatui.biz.lianjiacrm.bean.CrmSystemHintBean;
import com.cydetec.sdk.chatui.biz.msg.CydetecCRMMsgBean;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.ChatNoticeBaseMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * CRM系统提示 包括聊天被拦截、进线兜底等
 * 客服接入异常横幅
 */
public class CRMSystemHintHandler extends ChatNoticeBaseMsgHandler implements CRMSubTypeMsgHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    private CydetecCRMMsgBean mCrmMsgBean;

    public CRMSystemHintHandler(MsgHandlerParam msgHandlerParam) {
        super(msgHandlerParam);
    }

    @Override
    public void bindView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7789, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The bean is stored in the field because getHint reads it from there instead of taking a
        // parameter.
        mCrmMsgBean = JsonTools.fromJson(mMsg.getMsgContent(), CydetecCRMMsgBean.class);
        String showText = getHint();
        // Empty covers both null and "", for example an unknown type or a bean that failed to
        // parse.
        if (TextUtils.isEmpty(showText)) {
            // In debug builds the row stays visible and a toast shows the full message JSON, so a
            // message without hint text can be spotted on screen.
            if (ChatUiSdk.getChatUiDependency().isDebug()) {
                ToastUtil.toast(mContext, "不应该显示的MSG:" + JsonTools.toJson(mMsg));
                mViewHolder.mNoticeMsgTextView.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.mNoticeMsgTextView.setVisibility(View.GONE);
            }
        } else {
            mViewHolder.mNoticeMsgTextView.setVisibility(View.VISIBLE);
        }
        // Set after the visibility choice and on every path, so a hidden row also has its text
        // replaced.
        setNoticeText(showText == null ? "" : showText);
    }

    /**
     * Maps the CRM type to a nested payload: type 7 is read as CrmSystemHintBean, 6 as
     * CrmIncomingLineFailedBean, 4 as CrmChatResponseBean, and each returns the parsed bean's
     * message.
     */
    private String getHint() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7790, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // With no outer bean there is no type to switch on, so the result is empty and bindView
        // treats the notice as having no text.
        if (mCrmMsgBean == null) {
            return "";
        }
        switch (mCrmMsgBean.type) {
            case 7:
                CrmSystemHintBean crmSystemHintBean = JsonTools.fromJson(mCrmMsgBean.content, CrmSystemHintBean.class);
                return crmSystemHintBean.message;
            case 6:
                CrmIncomingLineFailedBean crmIncomingLineFailedBean = JsonTools.fromJson(mCrmMsgBean.content, CrmIncomingLineFailedBean.class);
                return crmIncomingLineFailedBean.message;
            case 4:
                CrmChatResponseBean crmChatResponseBean = JsonTools.fromJson(mCrmMsgBean.content, CrmChatResponseBean.class);
                return crmChatResponseBean.message;
        }
        // Any other type, for example 5, falls through to an empty string, which hides the notice
        // in release builds.
        return "";
    }
}
