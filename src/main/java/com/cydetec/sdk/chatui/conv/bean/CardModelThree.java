/*
 * Plain data holder: the image carries its own action string apart from the single shared
 * CardButtonBean button, and the four content texts are numbered fields.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * UI model of universal card 3: title, avatar image with its action, four content texts and a button.
 */
public class CardModelThree {
    public String textTitle;
    public String imageUrl;
    public String imageAction;
    public String textContent1;
    public String textContent2;
    public String textContent3;
    public String textContent4;
    public CardButtonBean button;
}
