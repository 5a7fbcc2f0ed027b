/*
 * Holds one salvage record (an id, an info type, start, end and expiry times, and a list of real
 * periods) as a plain bean that is filled through setters or by Gson. The static trans method
 * copies a list of these into com.cydetec.ljlog.bean.SalvageInfo by writing each element to JSON
 * and reading it back, so the two classes are linked only by matching field names.
 */
package com.ke.crashly.salvage.bean;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.LinkedList;
import java.util.List;

public class SalvageInfo {
 public static ChangeQuickRedirect changeQuickRedirect;
    public static final int TYPE_NETWORK_MONITORING = 1;//网络监控信息
    public static final int TYPE_SYSTEM_LOG = 2;//系统日志信息

    private String recordId;//记录id
    /**
     * Expected to hold TYPE_NETWORK_MONITORING or TYPE_SYSTEM_LOG, but the setter accepts any int.
     */
    private int infoType;//信息类型
    private long startTime;
    private long endTime;
    private long expireTime;
    private List<RealPeriod> realPeriod;

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public int getInfoType() {
        return infoType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public List<RealPeriod> getRealPeriod() {
        return realPeriod;
    }

    public void setRealPeriod(List<RealPeriod> realPeriod) {
        this.realPeriod = realPeriod;
    }

    public static class RealPeriod{
        public long startTime;
        public long endTime;
    }

    /**
     * Each element is written out using this class's field names, and the target reads back only
     * the keys it declares, so a field renamed on either side is silently lost. old must not be
     * null, and the result is a new LinkedList in the same order.
     */
    public static List<com.cydetec.ljlog.bean.SalvageInfo> trans(List<SalvageInfo> old)
    {
        // When a loaded patch supports this method, it supplies the whole result and the
        // conversion below is skipped.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{old}, null, changeQuickRedirect, true, 159, new Class[]{List.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        Gson gson = new Gson();
        List<com.cydetec.ljlog.bean.SalvageInfo> newList = new LinkedList<>();
        for (SalvageInfo data: old) {
            String json = gson.toJson(data);
            com.cydetec.ljlog.bean.SalvageInfo newData = gson.fromJson(json, com.cydetec.ljlog.bean.SalvageInfo.class);
            newList.add(newData);
        }
        return newList;
    }
}
