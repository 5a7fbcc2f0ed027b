/*
 * NetworkChangeReceiver posts it with the mobile-data text on a mobile network and with an empty
 * string on any other connected network.
 */
package com.cydetec.sdk.chatui.component.voip.event;

/**
 * Network hint for the call screen; empty when no hint is needed.
 */
public class NetWorkConditionEvent {
    public String networksuggest;

    public NetWorkConditionEvent(String networksuggest) {
        this.networksuggest = networksuggest;
    }
}
