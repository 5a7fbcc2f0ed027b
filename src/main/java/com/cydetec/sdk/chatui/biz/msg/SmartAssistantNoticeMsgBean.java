/*
 * Public-field holder of a smart-assistant notice: msg_id and type identify it, icon, label, tail
 * and tips are display fields, and answer lists candidate replies, each with an id, message type
 * and payload.
 */
package com.cydetec.sdk.chatui.biz.msg;

import java.util.List;

/**
 * Payload of a smart-assistant notice: suggested answers the agent can send or copy into the
 * input box.
 */
public class SmartAssistantNoticeMsgBean {
    public long msg_id;
    /**
     * question type
     */
    public String type;
    public String icon;
    public String label;
    public String tail;
    public String tips;
    public List<AnswerInfo> answer;

    public static class AnswerInfo {
        public String id;
        /**
         * message type of the answer (-1: text), payload is its content
         */
        public int type;
        public String payload;
    }
}
