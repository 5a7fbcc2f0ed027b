/*
 * button is a CardButtonBean whose action holds the scheme opened on click; any absent part
 * decodes as null.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * UI model of universal card 5: image, title, one content line, label and a button.
 */
public class CardModeFive {
    public String imageUrl;
    public String textTitle;
    public String textContent1;
    public String label;
    public CardButtonBean button;
}
