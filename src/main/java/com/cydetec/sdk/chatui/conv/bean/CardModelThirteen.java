/*
 * Plain data holder for card 13, split into four nested parts: background styling strings, a
 * header with a ClickIcon on the right, a body with title, subtitle and a list of items, and a
 * footer text.
 */
package com.cydetec.sdk.chatui.conv.bean;

import java.util.List;

/**
 * UI model of universal card 13 (user business card): background, header, body rows and footer.
 */
public class CardModelThirteen {
    public BgStruct bg_struct;
    public Header header;
    public Body body;
    public Footer footer;

    public static class BgStruct {
        public String bg_image;
        public String bg_logo;
        public String text_color;
    }

    public static class Header {
        public String icon;
        public String title;
        public ClickIcon right_click;
    }

    public static class Body {
        public String title;
        public String sub_title;
        public List<Item> items;
    }

    /**
     * A body row: name, type and itemId strings plus its text.
     */
    public static class Item {
        public String name;
        public String type;
        public String itemId;
        public String text;
    }

    public static class Footer {
        public String content;
    }
}
