/*
 * Holds two network-quality values as strings: one for the local side and one for the remote side.
 */
package com.cydetec.sdk.rtc.trtc;

public class NetworkQualityBean {
    /**
     * 本地网络质量
     */
    public String localQuality;
    /**
     * 远端网络质量
     */
    public String remoteQuality;

    public NetworkQualityBean(String localQuality, String remoteQuality) {
        this.localQuality = localQuality;
        this.remoteQuality = remoteQuality;
    }
}
