/*
 * action holds the scheme string to open; it is null when the key is absent.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * Result of a card business action request: the scheme to open next.
 */
public class BizActionResult {
    public String action;
}
