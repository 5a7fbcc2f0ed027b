/*
 * Plain holder of a message type and two strings; the no-arg constructor leaves msg_type at 0 and
 * both strings null.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * The core of a message carried in a scheme (im_msg_data): type, payload and attribute JSON.
 * Type -1 means plain text put into the input box.
 */
public class MsgKernelElement {
    public int msg_type;
    public String msg_payload;
    public String msg_attr;

    public MsgKernelElement() {
    }

    /**
     * Copies the three values as given, without checking the type or the strings.
     */
    public MsgKernelElement(int msgType, String msgPayload, String msgAttr) {
        this.msg_type = msgType;
        this.msg_payload = msgPayload;
        this.msg_attr = msgAttr;
    }
}
