/*
 * Payload with the resulting session status and a message to show.
 */
package com.cydetec.sdk.chatui.biz.lianjiacrm.bean;

/**
 * Content of sub type 2: answer to an incoming line request.
 */
public class CrmIncomingLineSucessBean {
    /**
     * 1: connected to an agent
     */
    public int sessionStatus;
    public String message;
}
