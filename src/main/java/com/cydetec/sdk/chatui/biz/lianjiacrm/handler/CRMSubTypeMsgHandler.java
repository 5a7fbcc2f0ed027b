package com.cydetec.sdk.chatui.biz.lianjiacrm.handler;

/**
 * Marks the item handlers that draw one sub type of the CRM message (type 600).
 */
public interface CRMSubTypeMsgHandler {
}
