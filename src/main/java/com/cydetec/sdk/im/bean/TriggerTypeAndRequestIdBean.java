/*
 * Pairs the trigger type of a message sync with the request id of the push behind it. Both fields
 * are public and can be changed.
 */
package com.cydetec.sdk.im.bean;

/**
 * Why a message sync was started, and the X-Request-Id of the push that started it.
 */
public class TriggerTypeAndRequestIdBean {
    public String triggerType;
    public String xRequestId;

    public TriggerTypeAndRequestIdBean(String triggerType, String xRequestId) {
        this.triggerType = triggerType;
        this.xRequestId = xRequestId;
    }
}
