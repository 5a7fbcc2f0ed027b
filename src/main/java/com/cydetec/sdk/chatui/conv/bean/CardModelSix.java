/*
 * Holds three public content strings and nothing else.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * UI model of universal card 6: three content lines.
 */
public class CardModelSix {
    public String content1;
    public String content2;
    public String content3;
}
