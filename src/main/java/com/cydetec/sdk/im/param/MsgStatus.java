package com.cydetec.sdk.im.param;

/**
 * Values of Msg.status. Each constant name has a five-letter prefix ("STAT_") that debug output
 * strips.
 */
public class MsgStatus {
    /** Built locally and being sent. */
    public static final int STAT_SENDING = 1;
    /** Accepted by the server. */
    public static final int STAT_SEND_SUCCESS = 2;
    /** Received from another user. */
    public static final int STAT_RECEIVED = 3;
    /** Sending failed. */
    public static final int STAT_SEND_FAILED = 4;
    /** Read by the peer. */
    public static final int STAT_READ = 5;
    /** Refused by the server (e.g. blocked). */
    public static final int STAT_SEND_ABNORMAL = 6;
}
