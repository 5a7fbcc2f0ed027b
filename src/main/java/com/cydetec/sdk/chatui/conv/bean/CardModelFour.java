/*
 * Plain data holder with public fields; the buttons reuse the shared CardButtonBean type, as other
 * cards do.
 */
package com.cydetec.sdk.chatui.conv.bean;

import java.util.List;

/**
 * UI model of universal card 4: title, summary and up to two buttons.
 */
public class CardModelFour {
    public String title;
    public String summary;
    public List<CardButtonBean> buttons;
}
