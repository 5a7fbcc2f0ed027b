/*
 * Plain data holder for card 16 with nested ContentText and Footer types; the two footers share
 * one type.
 */
package com.cydetec.sdk.chatui.conv.bean;

import java.util.List;

/**
 * UI model of universal card 16: title, subtitle (optionally rich text), rows, a content text and
 * two footers.
 */
public class CardModelSixteen {
    public String title;
    public String subtitle;
    /**
     * Tells the view whether subtitle holds rich text rather than plain text; an unset boolean
     * field is false.
     */
    public boolean isSubtitleRichText;
    public List<CardContentItem> items;
    public ContentText contentText;
    public Footer footer1;
    public Footer footer2;

    /**
     * Text paired with its colour string.
     */
    public static class ContentText {
        public String text;
        public String textColor;
    }

    /**
     * One footer line: text, its colour, a right icon string and an action string.
     */
    public static class Footer {
        public String text;
        public String textColor;
        public String rightIcon;
        public String action;
    }
}
