/*
 * Fields of a message push: the conversation, the sender, server and local message ids, redirect
 * targets, and house_info text.
 */
package com.cydetec.sdk.im.bean;

/**
 * IM message push, parsed from its scheme.
 */
public class IMPushInfo {
    public long conv_id;
    public int conv_type;
    public String from_ucid;
    public long msg_id;
    public long msg_local_id;
    public String redirect_url;
    public String redirect_scheme;
    public String house_info;
}
