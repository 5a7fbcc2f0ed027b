/*
 * Holds one month of location records: the month and year, a start timestamp, a network status and
 * monthly service counts, plus streams grouped by day. Each group carries its date and a list of
 * StreamListBean rows. Those rows extend BaseItemBean, so they can be list rows themselves, and
 * they carry flags marking the first or last day and the first or last stream.
 */
package com.ke.libcore.base.support.net.bean.location;

import com.ke.libcore.core.ui.interactive.adapter.BaseItemBean;

import java.util.List;

/**
 * Monthly location record; extends adapter base type BaseItemBean so it can be a list row.
 */
public class LocationListBean extends BaseItemBean {

    public int month;
    public int year;
    public long startTimestamp;// 起始时间
    public int netStatus;
    public int monthlyServiceDayCount;
    public int monthlyServiceDuration;
    public List<GroupedStreamListBean> groupedStreamList;


    public static class GroupedStreamListBean {
        public List<StreamListBean> streamList;
        public String dateText;
        public int day;
        public int month;
        public int year;
    }

    public static class StreamListBean extends BaseItemBean {
        public int type;
        public String tag;
        public String typeText;
        public String streamTime;
        public String streamTimeText;
        /**
         * Uses this class's own nested StoreBean, a separate type from LocationQueryBean.StoreBean
         * even though both hold the same two fields.
         */
        public StoreBean store;
        public String dateTime;
        public boolean isLastDay;
        public boolean isFirstDay;
        public boolean isLastStream;
        public boolean isFirstStream;

    }

    public static class StoreBean {
        public String storeId;
        public String storeName;
    }
}
