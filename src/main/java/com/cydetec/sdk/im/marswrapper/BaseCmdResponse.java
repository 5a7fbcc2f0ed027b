/*
 * Base shape of long-link replies: an error number and an error text.
 */
package com.cydetec.sdk.im.marswrapper;

/**
 * Common reply of a long-link command; filled field by field from msgpack by MsgPackParseUtil,
 * so the fields are declared here, not inherited.
 */
public class BaseCmdResponse {
    /**
     * Starts at -1, so a reply that never sets errno is not read as 0.
     */
    public int errno = -1;
    public String error;
}
