/*
 * Pairs a conversation id with a do-not-disturb int; both fields are public and mutable.
 */
package com.cydetec.sdk.im.event;

public class DisturbSettingEvent {
    public long convId;
    public int disturbSettingType;

    public DisturbSettingEvent(long convId, int disturbSettingType) {
        this.convId = convId;
        this.disturbSettingType = disturbSettingType;
    }
}
