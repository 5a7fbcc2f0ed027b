/*
 * Two public strings, title and label, with no logic.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * View model of a card 10 item of view type 1.
 */
public class UniversalCardTenViewOneBean {
    public String title;
    public String label;
}
