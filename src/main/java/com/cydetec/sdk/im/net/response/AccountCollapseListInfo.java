/*
 * Folded-account info split into subscribe, function and notification categories.
 */
package com.cydetec.sdk.im.net.response;

/**
 * Folded official accounts, per account category.
 */
public class AccountCollapseListInfo {
    public AccountCollapseInfo subscribe;
    public AccountCollapseInfo function;
    public AccountCollapseInfo notification;
}
