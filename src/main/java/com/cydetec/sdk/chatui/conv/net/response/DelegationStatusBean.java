/*
 * Plain response holder for a conversation's delegation state: a scheme, a status and a jump
 * scheme.
 */
package com.cydetec.sdk.chatui.conv.net.response;

/**
 * Delegation state of a conversation: the scheme to open.
 */
public class DelegationStatusBean {
    public String scheme;
    public String status;
    public String jump_scheme;
}
