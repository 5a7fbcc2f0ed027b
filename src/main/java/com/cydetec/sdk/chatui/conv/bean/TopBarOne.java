/*
 * Plain data holder of strings for text, colours and icons, plus the url and an int jump_type.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * Top bar item type 1: text banner with icons, colours and a link.
 */
public class TopBarOne {
    public String content;
    public String font_color;
    public String bg_color;
    public String left_icon;
    public String right_icon;
    public String close_icon;
    public String url;
    public int jump_type;
}
