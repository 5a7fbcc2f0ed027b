/*
 * Card content that holds a single url string.
 */
package com.cydetec.sdk.im.bean.msg;

public class SecretCardMsgBean {
    public String url;
}
