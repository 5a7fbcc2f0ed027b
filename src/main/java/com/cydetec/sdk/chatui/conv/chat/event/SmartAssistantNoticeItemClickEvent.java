/*
 * Mutable holder with public, non-final fields, filled by either constructor. The short
 * constructor sets only type, payload and msg_attr, leaving the strings null and the numbers 0.
 * The long constructor sets everything except sourceMsgPosition, which stays -1 unless assigned
 * afterwards.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

/**
 * A smart assistant answer was picked. Carried (as JSON, im_dig_data) with the message that is sent
 * or put into the input box, so the send can be reported with the answer's statistics data.
 */
public class SmartAssistantNoticeItemClickEvent {
    public String send_event_id;
    public int position;
    public String id;
    public int type;
    public String payload;
    public String msg_attr;
    public long massage_id;
    public String answer_type;
    public String business_id;
    public int view_type;
    /**
     * Position in the message list of the card the answer comes from.
     */
    public int sourceMsgPosition = -1;

    public SmartAssistantNoticeItemClickEvent(int type, String payload, String msgAttr) {
        this.type = type;
        this.payload = payload;
        this.msg_attr = msgAttr;
    }

    public SmartAssistantNoticeItemClickEvent(String sendEventId, int position, String id, int type, String payload,
                                              String msgAttr, long massageId, String answerType, String businessId,
                                              int viewType) {
        this.send_event_id = sendEventId;
        this.position = position;
        this.id = id;
        this.type = type;
        this.payload = payload;
        this.msg_attr = msgAttr;
        this.massage_id = massageId;
        this.answer_type = answerType;
        this.business_id = businessId;
        this.view_type = viewType;
    }
}
