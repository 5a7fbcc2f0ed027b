/*
 * Response holder for one position's partial UI configuration, given as a list of items. Each item
 * names a dynamic template and carries its data string, a tracking id and a needGroupPid flag.
 */
package com.cydetec.sdk.chatui.conv.net.response;

import java.util.List;

/**
 * Partial UI configuration of a position (e.g. the conversation list banners): the items to show.
 */
public class PartialUIConfigInfo {
    public List<Item> items;

    /**
     * One banner: a dynamic template (name + data JSON) with its tracking id.
     */
    public static class Item {
        public String name;
        public String data;
        public String tracking_id;
        public boolean needGroupPid;
    }
}
