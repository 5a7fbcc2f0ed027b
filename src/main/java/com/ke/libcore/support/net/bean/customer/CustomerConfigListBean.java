/*
 * Category list that CustomerConfigManager receives as the data of its config request.
 */
package com.ke.libcore.support.net.bean.customer;

import android.text.TextUtils;

import java.util.List;

public class CustomerConfigListBean {

    public List<CustomerConfigBean> list;

    public static class CustomerConfigBean {
        public String id;
        public String name;
        public String count;

        @Override
        public boolean equals(Object obj) {
            // Equality uses only id, through TextUtils.equals, so two beans with null ids are
            // equal and differences in name or count are ignored.
            if (obj instanceof CustomerConfigBean) {
                CustomerConfigBean config = (CustomerConfigBean) obj;
                return TextUtils.equals(id, config.id);
            }
            return false;
        }
    }
}
