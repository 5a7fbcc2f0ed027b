/*
 * Value object holding the environment, push credentials, user agent and device id passed to init.
 */
package com.cydetec.sdk.push.param;

/**
 * Start parameters of the push SDK. env: 1 online, 3 debug.
 */
public class PushParam {
    public int env;
    public String pushId;
    public String pushKey;
    public String userAgent;
    public String deviceId;

    public PushParam(int env, String pushId, String pushKey, String userAgent, String deviceId) {
        this.env = env;
        this.pushId = pushId;
        this.pushKey = pushKey;
        this.userAgent = userAgent;
        this.deviceId = deviceId;
    }
}
