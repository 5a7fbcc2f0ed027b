/*
 * Plain data holder; subScript reuses CardButtonBean, so the corner mark carries the same data as
 * a button.
 */
package com.cydetec.sdk.chatui.conv.bean;

import java.util.List;

/**
 * UI model of universal card 2: image with aspect ratio, title, two content lines, label, subscript and up to two buttons.
 */
public class CardModelTwo {
    public String imageUrl;
    /**
     * Image aspect ratio as a float; an unset field stays 0.0f, the Java default.
     */
    public float aspectRatio;
    public String textTitle;
    public String textContent1;
    public String textContent2;
    public String label;
    public CardButtonBean subScript;
    public List<CardButtonBean> buttons;
}
