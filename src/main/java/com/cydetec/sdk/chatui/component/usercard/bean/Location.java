/*
 * Icon and text shown on one location line of a card.
 */
package com.cydetec.sdk.chatui.component.usercard.bean;

/**
 * Location line of a card.
 */
public class Location {
    public String icon;
    public String name;
}
