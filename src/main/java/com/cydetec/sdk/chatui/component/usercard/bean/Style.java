/*
 * Background images, corner icon and text colour of a card, all held as strings.
 */
package com.cydetec.sdk.chatui.component.usercard.bean;

/**
 * Look of a card.
 */
public class Style {
    public String bg_image;
    public String bg_logo;
    public String right_icon;
    public String text_color;
}
