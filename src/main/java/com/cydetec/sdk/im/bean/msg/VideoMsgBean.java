/*
 * Video content: url, thumbnail, duration, size, type, md5, resolution and frame rate.
 */
package com.cydetec.sdk.im.bean.msg;

/**
 * Content of a video message (type -8).
 */
public class VideoMsgBean {
    public String url;
    public String thumbnail_url;
    public int duration;
    public long size;
    public String type;
    public String md5;
    public int resolution_width;
    public int resolution_height;
    public int frame_rate;
}
