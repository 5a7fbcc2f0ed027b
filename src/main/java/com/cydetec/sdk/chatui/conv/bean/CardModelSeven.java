/*
 * Plain data holder: the three fixed rows are flat title/value field pairs, while further rows go
 * in the items list of CardContentItem.
 */
package com.cydetec.sdk.chatui.conv.bean;

import java.util.List;

/**
 * UI model of universal card 7: title with a tail tag, up to three title/value rows plus extra rows, and two buttons.
 */
public class CardModelSeven {
    public String title;
    public String title_tail;
    public String content1_title;
    public String content1_value;
    public String content2_title;
    public String content2_value;
    public String content3_title;
    public String content3_value;
    public List<CardContentItem> items;
    /**
     * Two single button fields rather than a list, unlike cards 1, 2, 4 and 15.
     */
    public CardButtonBean button;
    public CardButtonBean button2;
}
