/*
 * Appointment list page extending BaseListBean, with topic and slogan text beside a list of
 * AppointmentBean entries that extend AdapterItem.
 */
package com.ke.libcore.support.net.bean.home.appointment;

import com.ke.libcore.core.ui.interactive.adapter.AdapterItem;
import com.ke.libcore.support.net.bean.base.BaseListBean;

import java.util.List;

public class AppointmentListBean extends BaseListBean {
    public String topic;
    public List<AppointmentBean> list;
    public String slogan;

    public static class AppointmentBean extends AdapterItem {
        public String customerUcid;
        public String customerName;
        public String mobile;
        public long timestamp;
        /**
         * InfoBean holds title and data pairs; HomeTabsBean.ProposalBean reuses this same type, so
         * changing it affects both.
         */
        public List<InfoBean> info;
        public String expect;
        public String budget;
        public String schema;
        public int contactId;
        public boolean showIgnore;

        public static class InfoBean {
            public String data;
            public String title;
        }
    }
}
