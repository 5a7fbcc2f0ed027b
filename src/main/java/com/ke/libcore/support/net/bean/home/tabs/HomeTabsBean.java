/*
 * Home tab screen data extending AdapterItem: proposal flags and card, tab entries, slogan and
 * topic.
 */
package com.ke.libcore.support.net.bean.home.tabs;

import com.ke.libcore.core.ui.interactive.adapter.AdapterItem;
import com.ke.libcore.support.net.bean.home.appointment.AppointmentListBean;

import java.util.List;

public class HomeTabsBean extends AdapterItem {
    /**
     * proposalSwitch and proposalShow are separate flags, and both default to false when unset.
     */
    public boolean proposalSwitch;
    public String backgroundImage;
    public boolean proposalShow;
    public ProposalBean proposal;
    public List<TabBean> tabsList;
    public String slogan;
    public String topic;

    public static class TabBean {
        public String icon;
        public String title;
        public String schema;
        public String backgroundImage;
        public String description;
    }

    public static class ProposalBean {
        public long timestamp;
        public String customerUcid;
        public String schema;
        public String budget;
        public String image;
        /**
         * Reuses AppointmentListBean's InfoBean rather than a type of its own.
         */
        public List<AppointmentListBean.AppointmentBean.InfoBean> info;
        public String proposalId;
        public String createSchema;
    }
}
