/*
 * Holds the addresses of the original image and of its thumbnail, as strings.
 */
package com.cydetec.sdk.im.bean.msg;

/**
 * Content of an image message (type -2).
 */
public class ImageMsgBean {
    public String original;
    public String thumbnail;
}
