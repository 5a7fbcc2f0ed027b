/*
 * Holds a single public image URL string and nothing else.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * UI model of universal card 14: a single image.
 */
public class CardModelFourteen {
    public String imageUrl;
}
