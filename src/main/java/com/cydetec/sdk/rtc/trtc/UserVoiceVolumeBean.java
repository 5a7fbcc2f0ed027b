/*
 * Groups TRTC's per-user volume list with the total volume, ready for JSON output.
 */
package com.cydetec.sdk.rtc.trtc;

import com.tencent.trtc.TRTCCloudDef;

import java.util.List;

/**
 * Volumes reported by TRTC: per user, and the total.
 */
public class UserVoiceVolumeBean {
    /**
     * Holds the list object it is given as is.
     */
    public List<TRTCCloudDef.TRTCVolumeInfo> userVolumes;
    public int totalVolume;

    public UserVoiceVolumeBean(List<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        this.userVolumes = userVolumes;
        this.totalVolume = totalVolume;
    }
}
