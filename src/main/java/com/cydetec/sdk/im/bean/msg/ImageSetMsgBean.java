/*
 * Message content that holds a set of images as a string array.
 */
package com.cydetec.sdk.im.bean.msg;

public class ImageSetMsgBean {
    public String[] images;
}
