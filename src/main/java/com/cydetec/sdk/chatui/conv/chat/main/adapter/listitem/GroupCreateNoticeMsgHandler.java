/*
 * Shows a notice row for group creation by parsing the message content into its bean and showing
 * the bean's desc.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.msg.GroupConvCreateMsgBean;

public class GroupCreateNoticeMsgHandler extends ChatNoticeBaseMsgHandler {
    public GroupCreateNoticeMsgHandler(MsgHandlerParam param) {
        super(param);
    }

    @Override
    public void bindView() {
        GroupConvCreateMsgBean bean = MsgContentUtils.fromJson(mMsg, GroupConvCreateMsgBean.class);
        // When parsing yields null, an empty string is passed instead of reading desc.
        setNoticeText(bean != null ? bean.desc : "");
    }
}
