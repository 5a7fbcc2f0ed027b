/*
 * Models one server response of customers: the base-list data from BaseListBean plus customer
 * entries. Each entry is an AdapterItem, so it can be handed straight to an adapter-backed list,
 * and it carries display text, status colour, permission flags, schemas to open and its own action
 * buttons.
 */
package com.ke.libcore.base.support.net.bean.customer;

import com.ke.libcore.core.ui.interactive.adapter.AdapterItem;
import com.ke.libcore.support.net.bean.base.BaseListBean;

import java.util.List;

public class CustomerListBean extends BaseListBean {
    public List<CustomerBean> list;

    public static class CustomerBean extends AdapterItem {
        public String area;
        public String areaText;
        public List<CustomerButton> buttons;
        public boolean buyHouseFromPrirevio;
        public String cityName;
        public String contractingStatus;
        public String detailSchema;
        public String from;
        public boolean hasContactAuth;
        public boolean hasRemarkAuth;
        public String id;
        public boolean isTop;
        public String layout;
        public String managerDesignerId;
        public String managerDesignerName;
        public String name;
        public String phone;
        public String priceDesc;
        public String priceTitle;
        public String remarkSchema;
        public String resblockName;
        public boolean showButtons;
        public String sourceType;
        public long startContractTime;
        public String status;
        public String statusColor;
        public String statusText;
        public String timeDesc;
        public String timeTitle;
        public String tip;
        public String ucid;
    }

    /**
     * A non-static inner class, so every instance is bound to an enclosing CustomerListBean object
     * rather than standing alone like CustomerBean.
     */
    public class CustomerButton {
        public String buttonName;
        public String schema;
        public String type;
    }
}
