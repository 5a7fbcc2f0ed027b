/*
 * Audio content: url, duration, size, format, optional transcript text, and whether to show that
 * text.
 */
package com.cydetec.sdk.im.bean.msg;

/**
 * Content of an audio message (type -3).
 */
public class AudioMsgBean {
    public String url;
    public int duration;
    public long size;
    public String type;
    public String text;
    public boolean showText;
}
