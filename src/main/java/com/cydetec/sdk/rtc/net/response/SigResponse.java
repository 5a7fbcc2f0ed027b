/*
 * Response of the signature endpoint: errno and error report the outcome, and data holds the
 * signature.
 */
package com.cydetec.sdk.rtc.net.response;

/**
 * TRTC signature: identifier is the room user id, user_sig its signature.
 */
public class SigResponse {
    public int errno;
    public String error;
    public SigData data;

    public static class SigData {
        public String identifier;
        public String user_sig;
    }
}
