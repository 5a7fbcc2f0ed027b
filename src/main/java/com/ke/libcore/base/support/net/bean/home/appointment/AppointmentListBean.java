/*
 * Holds a list of appointments along with slogan and topic text. Each appointment carries the
 * customer's name, id and mobile, a budget and expectation, a schema, an ignore flag, a timestamp
 * and a list of title/data info pairs.
 */
package com.ke.libcore.base.support.net.bean.home.appointment;

import com.ke.libcore.core.ui.interactive.adapter.BaseItemBean;
import com.ke.libcore.support.net.bean.base.BaseListBean;

import java.util.List;

public class AppointmentListBean extends BaseListBean {
    public List<AppointmentBean> list;
    public String slogan;
    public String topic;

    /**
     * Extends the adapter base type BaseItemBean so each appointment can be a list row.
     */
    public static class AppointmentBean extends BaseItemBean {
        public String budget;
        public int contactId;
        public String customerName;
        public String customerUcid;
        public String expect;
        /**
         * Title/data pairs; HomeTabsBean.ProposalBean reuses this InfoBean type for its own info
         * list, so a change here affects both payloads.
         */
        public List<InfoBean> info;
        public String mobile;
        public String schema;
        public boolean showIgnore;
        public long timeStamp;

        public static class InfoBean {
            public String data;
            public String title;
        }
    }
}
