/*
 * Three fields: whether input is needed, max_num as an int and a placeholder string.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * Input box of a dialog.
 */
public class DialogInputPanel {
    public boolean need_input;
    public int max_num;
    public String input_placeholder;
}
