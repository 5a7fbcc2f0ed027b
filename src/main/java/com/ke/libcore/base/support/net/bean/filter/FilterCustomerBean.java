/*
 * Holds a list of filter groups, each with a name, a type and its own list of selectable items.
 */
package com.ke.libcore.base.support.net.bean.filter;

import java.util.List;

public class FilterCustomerBean {
    public List<FilterOptionBean> list;

    public static class FilterOptionBean {
        public String name;
        public String type;
        public List<FilterItemBean> list;
    }
}
