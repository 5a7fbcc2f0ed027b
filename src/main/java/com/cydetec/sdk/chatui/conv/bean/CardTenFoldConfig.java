/*
 * Two public fields: the fold flag and its expiry time as a long.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * Fold state of a card 10; a fold expires at fold_expiresTime (ms).
 */
public class CardTenFoldConfig {
    public boolean is_folded;
    public long fold_expiresTime;
}
