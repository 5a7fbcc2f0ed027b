/*
 * Holds six elapsed-time counters for connection and room steps and serializes them for a report.
 */
package com.cydetec.sdk.rtc;

public class TimeCostStstatisticsBean {
    //初始化口腾讯用掉的时间
    public long initCostTime = 0;
    //请求拿sig用掉的时间
    public long sigCostTime = 0;
    //拿到SIG后登陆用掉的时间
    public long loginCostTime = 0;
    //登陆成功后进房间用掉的时间
    public long enterCostTime = 0;
    //创建房间用掉的时间
    public long createCostTime = 0;
    //加入房间用掉的时间
    public long joinCostTime = 0;

    /**
     * Appends the fields in declaration order, each led by "&"; with initCostTime 120 and the rest
     * 0 the result begins "&initCostTime=120&sigCostTime=0".
     */
    public String toMsg() {
        return "&initCostTime=" + initCostTime + "&sigCostTime=" + sigCostTime + "&loginCostTime="
                + loginCostTime + "&enterCostTime=" + enterCostTime + "&createCostTime=" + createCostTime
                + "&joinCostTime=" + joinCostTime;
    }
}
