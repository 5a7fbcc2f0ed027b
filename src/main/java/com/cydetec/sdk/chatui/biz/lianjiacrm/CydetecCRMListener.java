package com.cydetec.sdk.chatui.biz.lianjiacrm;

import com.cydetec.sdk.chatui.biz.msg.CydetecCRMMsgBean;

/**
 * Sends the CRM messages the session produces.
 */
public interface CydetecCRMListener {
    /**
     * @param fromUser true when the user started the message (it is shown in the chat)
     */
    void sendCydetecCRMMsg(CydetecCRMMsgBean msgBean, boolean fromUser);
}
