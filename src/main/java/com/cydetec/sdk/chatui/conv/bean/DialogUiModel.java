/*
 * Groups the dialog's parts as separate beans: a CardBlockLabel label panel, input and check
 * panels of their own types, and a DialogButton.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * Model of the mark-abnormal-user dialog: title, labels, input, check box and button.
 */
public class DialogUiModel {
    public String title;
    public CardBlockLabel label_panel;
    public DialogInputPanel input_panel;
    public DialogCheckPanel check_panel;
    public DialogButton button;
}
