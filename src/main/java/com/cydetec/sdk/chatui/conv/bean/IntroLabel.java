/*
 * Two public strings, title and sub_title, with no logic.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * Intro section of a card.
 */
public class IntroLabel {
    public String title;
    public String sub_title;
}
