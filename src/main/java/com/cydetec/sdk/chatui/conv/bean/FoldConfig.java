/*
 * Two public fields: the fold flag and an int height limit.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * Fold state of a card 12 and the height (dp) of its folded content.
 */
public class FoldConfig {
    public boolean is_folded;
    public int fold_height_limit;
}
