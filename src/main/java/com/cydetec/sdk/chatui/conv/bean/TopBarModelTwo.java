/*
 * Holds only a list of nested Section title/value pairs, also reused by TopBarThree.
 */
package com.cydetec.sdk.chatui.conv.bean;

import java.util.List;

/**
 * Top bar model with up to three title/value sections.
 */
public class TopBarModelTwo {
    public List<Section> sections;

    public static class Section {
        public String title;
        public String value;
    }
}
