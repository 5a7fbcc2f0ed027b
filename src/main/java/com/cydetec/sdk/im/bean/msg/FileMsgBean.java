/*
 * File message content: name, download and preview urls, size and type.
 */
package com.cydetec.sdk.im.bean.msg;

public class FileMsgBean {
    public String name;
    public String url;
    public String previewUrl;
    public long size;
    public String type;
}
