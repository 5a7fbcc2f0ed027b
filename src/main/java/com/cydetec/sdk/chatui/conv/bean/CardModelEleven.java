/*
 * Plain data holder with public mutable fields and no behaviour; the block and the dialog use
 * model types of their own.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * UI model of universal card 11: a title, a selectable block and the dialog opened by evaluation schemes.
 */
public class CardModelEleven {
    public String title;
    public CardBlock card_block;
    public CardDialogModel more_ui_model;
}
