/*
 * Holds only the display description and push text of a message.
 */
package com.cydetec.sdk.im.bean.msg;

/**
 * Base of message contents; also what an unknown message type is read as.
 */
public class UnknownMsgBean {
    public String desc;
    public String push_content;
}
