/*
 * Voice call record with separate texts for the sender and the receiver.
 */
package com.cydetec.sdk.im.bean.msg;

public class VoiceCallMsgBean {
    public String sender_content;
    public String receiver_content;
}
