/*
 * Plain data holder for one card: a title, a list of nested Item entries and a list of shared
 * CardButtonBean buttons, with no logic.
 */
package com.cydetec.sdk.chatui.conv.bean;

import java.util.List;

/**
 * UI model of universal card 15: title, a list of image/text entries and up to two buttons.
 */
public class CardModelFifteen {
    public String title;
    public List<Item> items;
    public List<CardButtonBean> buttons;

    /**
     * One entry: an image string, four text slots from text1 to text4, and an action string.
     */
    public static class Item {
        public String image;
        public String text1;
        public String text2;
        public String text3;
        public String text4;
        public String action;
    }
}
