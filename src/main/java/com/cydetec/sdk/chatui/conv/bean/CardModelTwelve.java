package com.cydetec.sdk.chatui.conv.bean;

/**
 * UI model of universal card 12: a foldable summary.
 */
public class CardModelTwelve {
    public DetailLabel summary;
    public FoldConfig fold_config;
}
