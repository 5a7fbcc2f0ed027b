/*
 * Plain holder of two strings, used as the button of DialogUiModel.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * Submit button of a dialog and the scheme called with the result.
 */
public class DialogButton {
    public String text;
    public String callback_scheme;
}
