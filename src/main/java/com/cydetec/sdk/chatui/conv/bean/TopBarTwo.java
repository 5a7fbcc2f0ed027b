/*
 * Plain data holder in snake_case with nested TitleLabel and Button types; the button keeps its
 * action string and action_data separately, while the bar itself has its own url, jump_type and
 * close icon.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * Top bar item type 2: icon with a label icon, title with a coloured label, two sub titles and an
 * action button.
 */
public class TopBarTwo {
    public String icon;
    public String icon_label;
    public String title;
    public TitleLabel title_label;
    public String sub_title1;
    public String sub_title2;
    public Button button;
    public String close_icon;
    public String url;
    public int jump_type;

    public static class TitleLabel {
        public String text;
        public String text_color;
    }

    public static class Button {
        public String text;
        public String bg_color;
        public String text_color;
        public String action;
        /**
         * Extra data of the action (e.g. the evaluation dialog model JSON).
         */
        public String action_data;
    }
}
