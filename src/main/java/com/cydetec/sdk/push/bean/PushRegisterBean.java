/*
 * Pairs the parameters sent to the push server with the vendor channel they came from.
 */
package com.cydetec.sdk.push.bean;

import java.util.Map;

/**
 * A vendor channel's registration: the parameters to send to the push server, and the channel.
 */
public class PushRegisterBean {
    public Map<String, String> registerParam;
    public String channel;

    public PushRegisterBean(Map<String, String> registerParam, String channel) {
        this.registerParam = registerParam;
        this.channel = channel;
    }
}
