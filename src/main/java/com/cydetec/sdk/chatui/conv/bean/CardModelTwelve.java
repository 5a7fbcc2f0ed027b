/*
 * Inherits every field of CardModelEight and adds a DetailLabel summary plus its FoldConfig.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * UI model of universal card 12: a card 8 with a foldable summary.
 */
public class CardModelTwelve extends CardModelEight {
    public DetailLabel summary;
    public FoldConfig fold_config;
}
