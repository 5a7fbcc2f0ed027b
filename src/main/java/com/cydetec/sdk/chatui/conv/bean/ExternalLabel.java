/*
 * Holds the two button states as CardButtonBean and reuses card 10's BusinessData for statistics
 * ids.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * Clickable label of a card; clicking once switches it to its non-click state.
 */
public class ExternalLabel {
    public boolean click_enabled;
    public CardButtonBean click_state;
    public CardButtonBean non_click_state;
    public CardModelTen.BusinessData business_data;
}
