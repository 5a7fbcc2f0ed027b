/*
 * Public card content: a title, text, a list of images, and url and scheme targets.
 */
package com.cydetec.sdk.im.bean.msg;

public class PublicCardMsgBean {
    public String title;
    public String content;
    public String[] images;
    public String url;
    public String scheme;
}
