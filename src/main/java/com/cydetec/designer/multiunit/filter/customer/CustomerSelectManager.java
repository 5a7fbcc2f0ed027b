/*
 * Tracks which customer filter items are selected, keyed by item id, over the option data held by
 * CustomerFilterManager. Most mutators update the id set and then call resumeSelectStatus, which
 * copies set membership into each item's isSelected flag. The exception is unselectTypeBeans,
 * which clears the flags and ids of one type directly. Queries group items by option type. They
 * build comma-joined request values or slash-joined display names from the selected items.
 */
package com.cydetec.designer.multiunit.filter.customer;

import android.text.TextUtils;

import com.ke.libcore.base.support.net.bean.filter.FilterCustomerBean;
import com.ke.libcore.base.support.net.bean.filter.FilterItemBean;
import com.ke.libcore.core.util.CollectionUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public class CustomerSelectManager {
    // 单例
    private static CustomerSelectManager mInstance;

    // 保存选中 filter item id 的 set
    private LinkedHashSet<String> mSelectSet;

    private CustomerSelectManager() {
        mSelectSet = new LinkedHashSet<>();
    }

    public static CustomerSelectManager getInstance() {
        if (mInstance == null) {
            mInstance = new CustomerSelectManager();
        }
        return mInstance;
    }

    /**
     * Returns a new list holding the items of the first option group whose type matches. It is
     * empty when no data is loaded, the type is null, or nothing matches. Callers may remove from
     * the list, but the items themselves are the bean's own objects.
     */
    public List<FilterItemBean> getTypeBeans(String type) {
        FilterCustomerBean filterBean = CustomerFilterManager.getInstance().getFilterBean();
        List<FilterItemBean> typeBeans = new ArrayList<>();
        if (filterBean != null && filterBean.list != null && type != null) {
            for (FilterCustomerBean.FilterOptionBean bean : filterBean.list) {
                if (bean != null && type.equals(bean.type) && bean.list != null) {
                    typeBeans.addAll(bean.list);
                    break;
                }
            }
        }
        return typeBeans;
    }

    /**
     * Needed after the bean is replaced, since the new item objects carry their own isSelected
     * values.
     */
    public void resumeSelectStatus() {
        List<FilterItemBean> allBeans = getAllBeans();
        for (FilterItemBean bean : allBeans) {
            bean.isSelected = isSelected(bean);
        }
    }

    public void clearSelectStatus() {
        mSelectSet.clear();
        resumeSelectStatus();
    }

    public void removeSelectBean(FilterItemBean bean) {
        if (bean != null) {
            mSelectSet.remove(bean.id);
            resumeSelectStatus();
        }
    }

    public void replaceSelectBeans(List<FilterItemBean> beans) {
        if (beans == null) {
            return;
        }
        mSelectSet.clear();
        for (FilterItemBean bean : beans) {
            // Duplicate ids collapse into one entry; the set keeps first-insertion order.
            mSelectSet.add(bean.id);
        }
        resumeSelectStatus();
    }

    /**
     * Selected items with values "1" and "2" give "1,2". A selected "all" item, whose value is
     * empty, adds an empty segment, so "" plus "2" gives ",2".
     */
    public String getRequestParamsType(String type) {
        return getRequestParamsList(getSelectBeans(type));
    }

    public String getSelectDisplayName(String type) {
        List<FilterItemBean> selectBeans = getSelectBeans(type);
        if (CollectionUtils2.isEmpty(selectBeans)) {
            return "";
        }
        // "All" items are skipped, so names A, All and B give "A/B"; with only the "all" item
        // selected the result is "".
        StringBuffer buffer = new StringBuffer();
        for (FilterItemBean bean : selectBeans) {
            if (isFilterItemAll(bean)) {
                continue;
            }
            if (!TextUtils.isEmpty(buffer.toString())) {
                buffer.append("/");
            }
            buffer.append(bean.name);
        }
        return buffer.toString();
    }

    public List<FilterItemBean> getAllSelectBeans() {
        List<FilterItemBean> result = getAllBeans();
        Iterator<FilterItemBean> it = result.iterator();
        while (it.hasNext()) {
            FilterItemBean bean = it.next();
            if (!isSelected(bean)) {
                it.remove();
            }
        }
        return result;
    }

    /**
     * Unlike the other mutators, this skips resumeSelectStatus. It clears only this type's flags
     * and ids.
     */
    public void unselectTypeBeans(String type) {
        List<FilterItemBean> allBeans = getTypeBeans(type);
        if (CollectionUtils2.isEmpty(allBeans)) {
            return;
        }
        for (FilterItemBean bean : allBeans) {
            bean.isSelected = false;
            mSelectSet.remove(bean.id);
        }
    }

    public FilterItemBean getFilterItemAll(String type) {
        List<FilterItemBean> allBeans = getTypeBeans(type);
        if (CollectionUtils2.isEmpty(allBeans)) {
            return null;
        }
        for (FilterItemBean bean : allBeans) {
            if (isFilterItemAll(bean)) {
                return bean;
            }
        }
        return null;
    }

    // 值为空的选项表示“全部”
    public boolean isFilterItemAll(FilterItemBean bean) {
        return bean != null && TextUtils.isEmpty(bean.value);
    }

    /**
     * Flattens every group's items, in group order, into a new list.
     */
    private List<FilterItemBean> getAllBeans() {
        FilterCustomerBean filterBean = CustomerFilterManager.getInstance().getFilterBean();
        List<FilterItemBean> allBeans = new ArrayList<>();
        if (filterBean != null && filterBean.list != null) {
            for (FilterCustomerBean.FilterOptionBean bean : filterBean.list) {
                if (bean != null && bean.list != null) {
                    allBeans.addAll(bean.list);
                }
            }
        }
        return allBeans;
    }

    /**
     * The result follows the option list's order, not the order items were selected.
     */
    private List<FilterItemBean> getSelectBeans(String type) {
        List<FilterItemBean> result = getTypeBeans(type);
        Iterator<FilterItemBean> it = result.iterator();
        while (it.hasNext()) {
            FilterItemBean bean = it.next();
            if (!isSelected(bean)) {
                it.remove();
            }
        }
        return result;
    }

    /**
     * Values are joined with commas, with none after the last item.
     */
    private String getRequestParamsList(List<? extends FilterItemBean> list) {
        if (CollectionUtils2.isEmpty(list)) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            buffer.append(list.get(i).value);
            if (i != list.size() - 1) {
                buffer.append(",");
            }
        }
        return buffer.toString();
    }

    /**
     * A null item counts as not selected.
     */
    private boolean isSelected(FilterItemBean bean) {
        return bean != null && mSelectSet.contains(bean.id);
    }
}
