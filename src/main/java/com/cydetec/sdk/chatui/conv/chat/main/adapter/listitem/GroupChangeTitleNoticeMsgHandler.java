/*
 * Shows a notice row for a group title change by parsing the message content into its bean and
 * showing the bean's desc.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.msg.GroupConvChangeTitleMsgBean;

public class GroupChangeTitleNoticeMsgHandler extends ChatNoticeBaseMsgHandler {
    public GroupChangeTitleNoticeMsgHandler(MsgHandlerParam param) {
        super(param);
    }

    @Override
    public void bindView() {
        GroupConvChangeTitleMsgBean bean = MsgContentUtils.fromJson(mMsg, GroupConvChangeTitleMsgBean.class);
        // When parsing yields null, an empty string is passed instead of reading desc.
        setNoticeText(bean != null ? bean.desc : "");
    }
}
