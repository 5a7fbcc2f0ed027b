/*
 * Label text, the default_state checked flag and a uniq_flag string.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * Check box of a dialog.
 */
public class DialogCheckPanel {
    public String text;
    public boolean default_state;
    public String uniq_flag;
}
