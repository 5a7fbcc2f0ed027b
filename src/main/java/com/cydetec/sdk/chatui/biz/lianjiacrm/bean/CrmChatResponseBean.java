/*
 * Payload holding only the message text of a service answer.
 */
package com.cydetec.sdk.chatui.biz.lianjiacrm.bean;

/**
 * Content of sub type 4: the service answers (e.g. no agent free).
 */
public class CrmChatResponseBean {
    public String message;
}
