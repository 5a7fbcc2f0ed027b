/*
 * uniq_flag identifies the label; text is only what is displayed.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * One selectable label.
 */
public class CardBlockLabelItem {
    public String text;
    public String uniq_flag;
}
