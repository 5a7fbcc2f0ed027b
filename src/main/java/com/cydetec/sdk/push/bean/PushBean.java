/*
 * Plain holder for an old-format push that the host app receives after routing.
 */
package com.cydetec.sdk.push.bean;

/**
 * An old-format push as handed to the host app.
 */
public class PushBean {
    public String title;
    public String content;
    public String scheme;
    public String rpcid;
    public String statisKey;
}
