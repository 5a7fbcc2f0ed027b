/*
 * All four fields are strings as sent; textColor is a colour string still to be parsed.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * A card button: text, optional icon and colour, and the scheme it opens.
 */
public class CardButtonBean {
    public String text;
    public String action;
    public String icon;
    public String textColor;
}
