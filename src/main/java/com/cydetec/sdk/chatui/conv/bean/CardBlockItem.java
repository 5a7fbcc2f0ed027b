/*
 * status values other than 1 count as not selected; label is null when the item offers no labels.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * One item of a card block; status 1 = selected.
 */
public class CardBlockItem {
    public String text;
    public String schema;
    public int status;
    public String uniq_flag;
    public CardBlockLabel label;
}
