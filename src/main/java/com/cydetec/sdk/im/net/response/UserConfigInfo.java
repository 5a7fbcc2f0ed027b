/*
 * Groups boolean switches with a Poll, whose windows list holds Configuration entries, and with a
 * SwitchConfigInfo that holds two more flags. Every field is public and is read directly.
 */
package com.cydetec.sdk.im.net.response;

import java.util.List;

/**
 * Per-user IM configuration from the server (polling windows and switches).
 */
public class UserConfigInfo {
    public Poll poll;
    public SwitchConfigInfo switchConfigInfo;
    public boolean mp_switch;
    public boolean audio2text;
    public boolean search_switch;
    public boolean show_user_mark_icon;
    public boolean show_user_text_icon;
    /**
     * Kept as a free-form string, because no values for it are defined here.
     */
    public String dynamic_ui_flag;

    public static class Poll {
        public List<Configuration> windows;
    }

    /** One polling window: poll every interval seconds, count times. */
    public static class Configuration {
        public int interval;
        public int count;
    }

    public static class SwitchConfigInfo {
        public boolean unread_open;
        public boolean topbar_open;
    }
}
