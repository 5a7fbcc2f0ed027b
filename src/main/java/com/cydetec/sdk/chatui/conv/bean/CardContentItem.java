/*
 * The two-string constructor sets only the texts, leaving both colours null; the no-argument one
 * leaves all four fields null.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * One row of a card content list: left text (title) and right text (value), each with an optional colour.
 */
public class CardContentItem {
    public String leftText;
    public String rightText;
    public String leftTextColor;
    public String rightTextColor;

    public CardContentItem() {
    }

    public CardContentItem(String leftText, String rightText) {
        this.leftText = leftText;
        this.rightText = rightText;
    }
}
