/*
 * Customer list page extending BaseListBean, whose entries are CustomerBean records that extend
 * AdapterItem.
 */
package com.ke.libcore.support.net.bean.customer;

import com.ke.libcore.core.ui.interactive.adapter.AdapterItem;
import com.ke.libcore.support.net.bean.base.BaseListBean;

import java.util.List;

public class CustomerListBean extends BaseListBean {

    public List<CustomerBean> list;

    public static class CustomerBean extends AdapterItem {
        public String id; //客户id
        public String ucid;
        public String name; //客户名称
        public String phone;
        public String resblockName; //小区名称
        public String layout; //户型
        public String area; //面积
        public String contractingStatus; //签单状态
        public String status; //客户状态编码
        public String statusText; //客户状态文案
        /**
         * statusColor is a String, so any colour parsing happens where it is used.
         */
        public String statusColor; //客户状态文案颜色
        public String timeTitle; //创建时间title文字
        /**
         * Kept as a long number, unlike the String timeDesc beside it.
         */
        public long startContractTime; //创建时间时间戳
        public String timeDesc; //创建时间文字
        public String priceTitle; //报价title文字
        public String priceDesc; //报价文字
        public String detailSchema; //详情Schema
        public String remarkSchema; //跟进信息Schema
        /**
         * Flags that are never set stay false, the Java default for boolean fields.
         */
        public boolean hasContactAuth; //是否有联系用户的权限
        public boolean hasRemarkAuth; //是否有跟进的权限
        public String cityName; //城市名
        public String managerDesignerName;//负责设计师名称
        public String managerDesignerId;  //负责设计师ID
        public String sourceType; //客户来源
    }
}
