/*
 * Event object that carries one Vivo registration id.
 */
package com.cydetec.sdk.push.client.vivo;

/**
 * The Vivo push registration id arrived.
 */
public class VivoRegisterEvent {
    public String registerId;

    public VivoRegisterEvent(String registerId) {
        this.registerId = registerId;
    }
}
