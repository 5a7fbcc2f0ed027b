package com.cydetec.sdk.im.net.response;

/**
 * Ids and send time returned for a sent message, including msg_local_id.
 */
public class MsgSendResult {
    public long conv_id;
    public long msg_id;
    public long msg_local_id;
    public long send_time;
}
