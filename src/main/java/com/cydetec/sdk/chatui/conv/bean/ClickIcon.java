/*
 * Plain pair of strings, reused as the right_click icon of the card 13 header.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * A clickable icon: image url and the scheme it opens.
 */
public class ClickIcon {
    public String icon;
    public String action;
}
