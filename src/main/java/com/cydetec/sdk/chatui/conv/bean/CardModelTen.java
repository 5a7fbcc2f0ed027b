/*
 * Plain data holder for card 10 with nested Item, Footer and BusinessData types. Items keep their
 * varying view model as an untyped Gson JsonElement, to be read into a bean chosen by view_type;
 * footers hold plain text and scheme strings. BusinessData groups event ids for statistics and is
 * also reused by ExternalLabel, so changing it affects both.
 */
package com.cydetec.sdk.chatui.conv.bean;

import com.google.gson.JsonElement;

import java.util.List;

/**
 * UI model of universal card 10 (smart assistant answers): header, intro, a list of answer items
 * that can be sent or selected, up to two footer buttons, fold state and statistics data.
 */
public class CardModelTen {
    public HeadLabel header;
    public String intro;
    public String label;
    public String subscript;
    public List<Item> items;
    /**
     * footer and footer2 are separate fields of the same Footer type rather than a list.
     */
    public Footer footer;
    public Footer footer2;
    /**
     * Fold state uses CardTenFoldConfig, which carries its own expiry time.
     */
    public CardTenFoldConfig fold_config;
    public BusinessData business_data;

    /**
     * One answer item. view_type: 1 text put into the input box, 2 selectable item (image),
     * 3 item with its own view model.
     */
    public static class Item {
        public String id;
        public int position;
        public int view_type;
        /**
         * Kept as a raw JsonElement so its shape can vary with view_type; view types 1 and 3 have
         * their own beans, UniversalCardTenViewOneBean and UniversalCardTenViewThreeBean.
         */
        public JsonElement view_model;
        public int msg_type;
        public String msg_payload;
        public String msg_track;
        public String msg_summary;
        public String action;
        public String callback;
        /**
         * enable_selected says whether the item may be selected; isSelected holds whether it
         * currently is.
         */
        public boolean enable_selected;
        public boolean isSelected;
        public boolean isShownDivider;
        /**
         * Nested items of the same Item type, so an item can carry a tree of further items.
         */
        public List<Item> associatedItems;
    }

    /**
     * A footer button: text, the scheme it opens, or the send dialog scheme (dialogAction);
     * staticId/staticValue (a JSON map) go to statistics.
     */
    public static class Footer {
        public String text;
        public String action;
        public String dialogAction;
        public String staticId;
        public String staticValue;
    }

    /**
     * Statistics data of the card.
     */
    public static class BusinessData {
        public String send_event_id;
        public String click_event_id;
        /**
         * massage_id is a long, unlike the string event and business ids beside it.
         */
        public long massage_id;
        public String answer_type;
        public String business_id;
    }
}
