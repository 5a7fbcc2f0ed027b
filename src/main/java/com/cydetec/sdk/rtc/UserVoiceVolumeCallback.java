/*
 * Receives voice volumes as a JSON string.
 */
package com.cydetec.sdk.rtc;

/**
 * Voice volumes of the room, as JSON of UserVoiceVolumeBean.
 */
public interface UserVoiceVolumeCallback {
    void onUserVoiceVolume(String volumeJson);
}
