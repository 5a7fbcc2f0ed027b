package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.msg.GroupConvLeaveMsgBean;

public class GroupLeaveNoticeMsgHandler extends ChatNoticeBaseMsgHandler {
    public GroupLeaveNoticeMsgHandler(MsgHandlerParam param) {
        super(param);
    }

    @Override
    public void bindView() {
        // A leave message that fails to parse shows an empty notice, so a recycled row never keeps
        // old text.
        GroupConvLeaveMsgBean bean = MsgContentUtils.fromJson(mMsg, GroupConvLeaveMsgBean.class);
        setNoticeText(bean != null ? bean.desc : "");
    }
}
