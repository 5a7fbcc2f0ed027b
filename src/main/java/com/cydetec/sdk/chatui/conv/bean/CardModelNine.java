/*
 * Plain data holder: a shared HeadLabel header, an intro string, an event id and a list of nested
 * Item entries, each with its own message fields.
 */
package com.cydetec.sdk.chatui.conv.bean;

import java.util.List;

/**
 * UI model of universal card 9: header, intro and a list of entries that send a message or open a
 * link when clicked.
 */
public class CardModelNine {
    public HeadLabel header;
    public String intro;
    public String event_id;
    public List<Item> items;

    public static class Item {
        /**
         * Each item pairs its id with a msg_payload and msg_attr string and an action string.
         */
        public String id;
        public String msg_payload;
        public String msg_attr;
        public String action;
        /**
         * 0 hides the right arrow.
         */
        public int show_arrow;
    }
}
