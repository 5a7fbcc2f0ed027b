/*
 * Reuses TopBarModelTwo.Section for its rows, plus a url and an int jump_type.
 */
package com.cydetec.sdk.chatui.conv.bean;

import java.util.List;

/**
 * Top bar item type 3: up to three title/value sections and a link.
 */
public class TopBarThree {
    public List<TopBarModelTwo.Section> sections;
    public String url;
    public int jump_type;
}
