/*
 * Volume details stored as the event_data of a TRTcCommonEventBean, with snake_case names that
 * become JSON keys.
 */
package com.cydetec.sdk.rtc.trtc.dig.bean;

import java.util.List;

/**
 * Data of a volume analytics event.
 */
public class TRTcVolumeEventData {
    public int room_id;
    public String user_id;
    /**
     * Entries are typed Object, so any serializable per-user volume form fits.
     */
    public List<Object> user_volumes;
    public int total_volume;
    public int system_volume;
    public boolean is_local;

    public TRTcVolumeEventData(int roomId, String userId, List<Object> userVolumes, int totalVolume, int systemVolume, boolean isLocal) {
        this.room_id = roomId;
        this.user_id = userId;
        this.user_volumes = userVolumes;
        this.total_volume = totalVolume;
        this.system_volume = systemVolume;
        this.is_local = isLocal;
    }
}
