/*
 * Supplies text descriptions for CRM messages, for example for previews. The short description
 * comes from the CRM bean that MsgContentUtils pulls out of the message. It is that bean's desc,
 * trimmed, or an empty string when no bean is found. The debug description lists the raw message
 * type and content.
 */
package com.cydetec.sdk.chatui.biz.lianjiacrm.handler;

import android.content.Context;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.chatui.biz.msg.CydetecCRMMsgBean;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.chatui.util.MsgDescriptionHandler;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CRMMsgDescriptionHandler extends MsgDescriptionHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CRMMsgDescriptionHandler() {
        // The value is handed unchanged to the MsgDescriptionHandler constructor; its meaning is
        // defined there.
        super(600);
    }

    @Override
    public CharSequence getShortDescription(Context context, Msg msg, ConvBean convBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, msg, convBean}, this, changeQuickRedirect, false, 7784, new Class[]{Context.class, Msg.class, ConvBean.class}, CharSequence.class);
        if (result.isSupported) {
            return (CharSequence) result.result;
        }
        CydetecCRMMsgBean cydetecCRMMsgBean = MsgContentUtils.getCydetecCRMMsgBean(msg);
        // Returns an empty string rather than null when the message has no readable CRM bean.
        if (cydetecCRMMsgBean == null) {
            return "";
        }
        return StringUtil.trim(cydetecCRMMsgBean.desc);
    }
    @Override
    public String getDebugMsgContentDescription(Msg msg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 7785, new Class[]{Msg.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Example: a message whose getMsgType() is 5 and whose content is {"a":1} gives "msgType:
        // 5, content: {"a":1}".
        return StringUtil.format("msgType: %d, content: %s", msg.getMsgType(), msg.getMsgContent());
    }
}
