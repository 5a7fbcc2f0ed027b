/*
 * Shows a notice row for members being added to a group by parsing the message content into its
 * bean and showing the bean's desc.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.msg.GroupConvAddMembersMsgBean;

public class GroupAddMemberNoticeMsgHandler extends ChatNoticeBaseMsgHandler {
    public GroupAddMemberNoticeMsgHandler(MsgHandlerParam param) {
        super(param);
    }

    @Override
    public void bindView() {
        GroupConvAddMembersMsgBean bean = MsgContentUtils.fromJson(mMsg, GroupConvAddMembersMsgBean.class);
        // When parsing yields null, an empty string is passed instead of reading desc.
        setNoticeText(bean != null ? bean.desc : "");
    }
}
