/*
 * Wrapper that stores the card JSON as a string, plus a description, a push text and a scheme.
 */
package com.cydetec.sdk.im.bean.msg;

/**
 * Content of a universal card message: cardData is the JSON of a UniversalCardBean.
 */
public class UniversalCardMsgBean {
    public String cardData;
    public String desc;
    public String push_content;
    public String scheme;
}
