/*
 * Payload carrying only the failure message text.
 */
package com.cydetec.sdk.chatui.biz.lianjiacrm.bean;

/**
 * Content of sub type 6: an incoming line request failed.
 */
public class CrmIncomingLineFailedBean {
    public String message;
}
