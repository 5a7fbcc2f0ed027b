/*
 * Carries one side's RTC library version string inside the dialing, response and query beans.
 */
package com.cydetec.sdk.chatui.component.voip.bean;

/**
 * Version of the audio/video library used by one side of the call.
 */
public class AVVersionBean {
    public String rtc;

    public AVVersionBean() {
    }

    public AVVersionBean(String rtc) {
        this.rtc = rtc;
    }
}
