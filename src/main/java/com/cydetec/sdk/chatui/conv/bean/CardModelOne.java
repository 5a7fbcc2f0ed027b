/*
 * Plain data holder with public text fields and a list of shared CardButtonBean buttons; no logic.
 */
package com.cydetec.sdk.chatui.conv.bean;

import java.util.List;

/**
 * UI model of universal card 1: icon, title, summary, description and up to two buttons.
 */
public class CardModelOne {
    public String icon;
    public String title;
    public String summary;
    public String describe;
    public List<CardButtonBean> buttons;
}
