/*
 * Old-format push content; PushUtil.toBean copies it field by field into a PushBean.
 */
package com.cydetec.sdk.push.bean;

/**
 * Custom content of a push in the old format.
 */
public class PushPayload {
    public String title;
    public String content;
    public String scheme;
    public String rpcid;
    public String statisKey;
}
