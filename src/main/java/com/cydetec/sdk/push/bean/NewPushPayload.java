/*
 * Plain holder of six String fields named after the payload's short keys.
 */
package com.cydetec.sdk.push.bean;

/**
 * Custom content of a push in the new, short-key format: t title, c content, u action url,
 * k statistics key, r rpc id, ch notification channel id.
 */
public class NewPushPayload {
    public String t;
    public String c;
    public String u;
    public String k;
    public String r;
    public String ch;
}
