/*
 * Carries TRTC event details. Each constructor fills one group of fields and leaves the rest at 0
 * or null.
 */
package com.cydetec.sdk.rtc.trtc;

/**
 * Info part of a TRTC event callback: a warning (code, msg) or a remote user (userId, status),
 * or an audio route change (fromRoute, toRoute).
 */
public class TRtcInfoBean {
    public int code;
    public String msg;
    public String userId;
    public int status;
    public int fromRoute;
    public int toRoute;

    /**
     * Leaves every field at its default, for cases such as a route change where the fields are set
     * afterwards.
     */
    public TRtcInfoBean() {
    }

    public TRtcInfoBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public TRtcInfoBean(int code, String msg, String userId) {
        this.code = code;
        this.msg = msg;
        this.userId = userId;
    }

    /**
     * Fills only userId; code and status stay 0.
     */
    public TRtcInfoBean(String userId) {
        this.userId = userId;
    }
}
