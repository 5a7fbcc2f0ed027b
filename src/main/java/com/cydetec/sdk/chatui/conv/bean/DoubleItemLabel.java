/*
 * Four public strings: left_title and left_value, then right_title and right_value.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * Two title/value pairs on one row.
 */
public class DoubleItemLabel {
    public String left_title;
    public String left_value;
    public String right_title;
    public String right_value;
}
