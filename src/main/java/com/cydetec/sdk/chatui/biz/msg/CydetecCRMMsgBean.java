/*
 * Public-field holder of a CRM message; content stays an unparsed Gson JsonObject, so each sub
 * type can be read into its own bean after checking type.
 */
package com.cydetec.sdk.chatui.biz.msg;

import com.google.gson.JsonObject;

/**
 * Payload of a customer-service (CRM) message, msg type 600. {@link #type} is the sub type
 * (1 incoming line, 2 incoming line success, 4 chat response, 5 status query, 6 incoming line
 * failed, 7 system hint, 8 hang up, 9 skill groups, 10 evaluation); {@link #content} holds the
 * sub type's own bean.
 */
public class CydetecCRMMsgBean {
    public int type;
    /**
     * text shown for the message (conversation list summary, bubble text)
     */
    public String desc;
    public JsonObject content;
}
