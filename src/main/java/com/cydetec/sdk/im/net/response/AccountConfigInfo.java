/*
 * Parsed account settings: the account lists, id lists for sticky top, forbidden messages and
 * special tones, and the collapse info.
 */
package com.cydetec.sdk.im.net.response;

import java.util.List;

/**
 * Official account settings of the user.
 */
public class AccountConfigInfo {
    public AccountListInfo account;
    public List<String> stickytop;
    public AccountCollapseListInfo collapsed;
    public List<String> forbidden_msg;
    public List<String> specialtone;
}
