/*
 * Nested in the request, response and query beans; biz_phone is null when the key is absent.
 */
package com.cydetec.sdk.chatui.component.voip.bean;

/**
 * Business data attached to a call; the server may fill in a phone number to fall back to.
 */
public class BizDataBean {
    public String biz_phone;
}
