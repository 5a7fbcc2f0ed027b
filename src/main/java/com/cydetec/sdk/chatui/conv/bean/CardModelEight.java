/*
 * Each part is its own label type, decoded by field name; any part missing from the JSON stays
 * null.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * UI model of universal card 8: header, intro, score, detail and an external clickable label.
 */
public class CardModelEight {
    public HeadLabel header;
    public IntroLabel intro;
    public ScoreLabel score;
    public DetailLabel detail;
    public ExternalLabel external;
}
