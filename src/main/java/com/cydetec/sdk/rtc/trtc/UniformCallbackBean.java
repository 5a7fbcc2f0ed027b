/*
 * Carries the outcome of an RTC call (identifier, room ID, error number, optional error JSON and
 * info), together with the timing fields it inherits from TimeCostStstatisticsBean.
 */
package com.cydetec.sdk.rtc.trtc;

import com.cydetec.sdk.rtc.TimeCostStstatisticsBean;
import com.meituan.robust.ChangeQuickRedirect;

public class UniformCallbackBean extends TimeCostStstatisticsBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String identifier;
    public int roomID;
    public int errno;
    public String errorJson;
    public String info;

    public UniformCallbackBean() {
    }

    public UniformCallbackBean(String identifier, int roomID, int errno) {
        this.identifier = identifier;
        this.roomID = roomID;
        this.errno = errno;
    }

    public UniformCallbackBean(String identifier, int roomID, int errno, String errorJson, String info) {
        this.identifier = identifier;
        this.roomID = roomID;
        this.errno = errno;
        this.errorJson = errorJson;
        this.info = info;
    }

    /**
     * Copies these six cost times from another bean; a null argument leaves the current values
     * unchanged.
     */
    public void setTimeCostStstatistics(TimeCostStstatisticsBean timeCostTrtc) {
        if (timeCostTrtc == null) return;
        this.initCostTime = timeCostTrtc.initCostTime;
        this.sigCostTime = timeCostTrtc.sigCostTime;
        this.loginCostTime = timeCostTrtc.loginCostTime;
        this.enterCostTime = timeCostTrtc.enterCostTime;
        this.createCostTime = timeCostTrtc.createCostTime;
        this.joinCostTime = timeCostTrtc.joinCostTime;
    }
}
