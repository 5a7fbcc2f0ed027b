/*
 * input_placeholder is only relevant when show_input is true, which is false when the key is
 * absent.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * Dialog shown from a card (service evaluation): the block to choose from, an optional input and the scheme the result is sent to.
 */
public class CardDialogModel {
    public CardBlock card_block;
    public String biz_schema;
    public boolean show_input;
    public String input_placeholder;
}
