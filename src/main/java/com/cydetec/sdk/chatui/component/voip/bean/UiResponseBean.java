/*
 * Each UiItem keeps uiModel as a raw Gson JsonElement that this bean does not decode; ImVoipOne
 * and ImVoipTwo are typed models with one or two text lines.
 */
package com.cydetec.sdk.chatui.component.voip.bean;

import com.google.gson.JsonElement;

import java.util.List;

/**
 * Server-driven UI for the call screen (cmd 782).
 */
public class UiResponseBean {
    public String call_id;
    public List<UiItem> ui;

    public static class UiItem {
        /** 1 or 2, see BaseCallActivity.UI_LOCATION_*. */
        public int location;
        /**
         * Spelled exactly as the JSON key, which decoding by field name depends on.
         */
        public String templeteId;
        /** Bottom margin in percent of the screen height. */
        public int marginBottom;
        public JsonElement uiModel;
    }

    public static class ImVoipOne {
        public String text1;
    }

    public static class ImVoipTwo {
        public String text1;
        public String text2;
    }
}
