/*
 * Holds the home page data: tabs, proposals, proposal order pushes, entrance buttons, header text
 * and images, and two proposal flags. Each list's item shape is a nested type. ProposalBean takes
 * its info entries from AppointmentListBean's InfoBean, so proposals and appointments share one
 * title/data format.
 */
package com.ke.libcore.base.support.net.bean.home.tabs;

import com.ke.libcore.base.support.net.bean.home.appointment.AppointmentListBean;
import com.ke.libcore.core.ui.interactive.adapter.BaseItemBean;

import java.util.List;

/**
 * Home page payload; extends adapter base type BaseItemBean so the whole header can be one list row.
 */
public class HomeTabsBean extends BaseItemBean {
    public List<TabBean> tabsList;
    public List<ProposalBean> proposal;
    public String slogan;
    public String topic;
    public String certificationIcon;
    public String backgroundImage;
    public boolean proposalSwitch;
    public boolean proposalShow;
    public List<ProposalOrderPush> proposalOrderPush;
    public List<EntranceBean> entrance;


    public static class EntranceBean {

        public String icon;
        public String schema;
        public String text;
        public String textColor;
    }

    public static class ProposalOrderPush {

        public String proposalOrderId;
        public String description;
        public String schema;
        public String url;
    }


    public static class ProposalBean {
        public String customerUcid;
        public String customerName;
        public String budget;
        public String image;
        public String schema;
        public String proposalId;

        public String createSchema;
        /**
         * Same pair type as appointment info rows, so one renderer can serve both.
         */
        public List<AppointmentListBean.AppointmentBean.InfoBean> info;

        /**
         * Spelled timestamp here but timeStamp in AppointmentBean, so name-based field mapping
         * treats them as different keys.
         */
        public long timestamp;
    }

    public static class TabBean {
        public String title;
        public String schema;
        public String icon;
        public String backgroundImage;
        public List<Tag> tags;
        public String description;
    }

    public static class Tag {
        public String type;
        public String value;
        public String url;
    }

}
