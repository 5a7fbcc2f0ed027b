package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.msg.GroupConvTransferMsgBean;

public class GroupTransferNoticeMsgHandler extends ChatNoticeBaseMsgHandler {
    public GroupTransferNoticeMsgHandler(MsgHandlerParam param) {
        super(param);
    }

    @Override
    public void bindView() {
        // If the transfer message can't be parsed, the notice is set to empty text instead of
        // being left unchanged.
        GroupConvTransferMsgBean bean = MsgContentUtils.fromJson(mMsg, GroupConvTransferMsgBean.class);
        setNoticeText(bean != null ? bean.desc : "");
    }
}
