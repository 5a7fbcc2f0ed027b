/*
 * Two public strings; reused by the rows of DetailLabel and ScoreLabel.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * One title/value row.
 */
public class ItemLabel {
    public String title;
    public String value;
}
