/*
 * Both bounds count labels; an absent key decodes as 0.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * How many labels may be selected.
 */
public class CardBlockLabelSetting {
    public int min_select;
    public int max_select;
}
