/*
 * Holds one audio/video message result together with timing and network-state data. All five
 * values are set through the constructor. The class adds getters and setters for four of them and
 * a toString that joins the values into a query-string-like line.
 */
package com.cydetec.common.vr.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 描述      音视频消息
 */
public class VrMsgBackBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String imReturn;//消息体
    private long costTime;//耗时
    private String netState;
    /**
     * Stored from the constructor's receiveTime argument and reached through getReceiveTime and
     * setReceiveTime.
     */
    private long receiveTimeStamp;
    /**
     * Has no accessor; it is read only by toString.
     */
    private long audioPerssionCostTime;


    public String getImReturn() {
        return imReturn;
    }

    public void setImReturn(String imReturn) {
        this.imReturn = imReturn;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public String getNetState() {
        return netState;
    }

    public void setNetState(String netState) {
        this.netState = netState;
    }

    public VrMsgBackBean(String imReturn, long costTime, String netState, long receiveTime, long audioPerssionCostTime) {
        this.imReturn = imReturn;
        this.costTime = costTime;
        this.netState = netState;
        this.receiveTimeStamp = receiveTime;
        this.audioPerssionCostTime = audioPerssionCostTime;
    }

    public long getReceiveTime() {
        return receiveTimeStamp;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTimeStamp = receiveTime;
    }

    @Override
    public String toString() {
        // A supported patch proxy result replaces the string built below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5339, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            // For example imReturn "a", costTime 12, audioPerssionCostTime 0 and netState "wifi"
            // give "a&costTime=12&audioPerssionCostTime=0&netState=wifi"; receiveTimeStamp is left
            // out, and a null imReturn prints as "null".
            return imReturn + "&costTime=" + costTime + "&audioPerssionCostTime=" + audioPerssionCostTime + "&netState=" + netState;
        }
    }
}
