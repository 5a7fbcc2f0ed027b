/*
 * Plain data holder for a top bar, with items and related items sharing the nested Item type. Each
 * Item keeps its model as a raw Gson JsonObject for its own view to read. The two transient fields
 * are skipped by Gson when serializing or parsing, so they only ever hold values set in code.
 */
package com.cydetec.sdk.chatui.conv.bean;

import com.cydetec.sdk.im.bean.ConvBean;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Top bar of a conversation (or of the conversation list): the items shown, in turn every
 * {@code interval} seconds, their ui type (1 vertical banner, otherwise horizontal), the weight
 * used to decide which bar wins, whether it can fold, and related items.
 */
public class TopBarInfo {
    public int weight;
    public int ui_type;
    /**
     * An unset interval stays 0, the int default.
     */
    public int interval;
    public boolean collapse;
    public List<Item> items;
    /**
     * Uses the same Item type as items.
     */
    public List<Item> related;

    public static class Item {
        public String id;
        /**
         * The item's model, parsed by the item view of its type (TopBarZero, TopBarOne...).
         */
        public JsonObject item;
        public String url;
        public boolean canClose;
        public boolean is_new;
        /**
         * Set on the client: whether the item comes from the related list, and its conversation.
         */
        public transient boolean isRelated;
        public transient ConvBean convBean;
    }
}
