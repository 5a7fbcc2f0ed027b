/*
 * Base RecyclerView adapter holding a filter popup's FilterItemBean options and tracking the
 * user's choices through each bean's isSelected flag. Subclasses supply the view holders and
 * binding. replaceData loads beans, unselectAll clears every flag, and getSelectedBeans collects
 * the flagged ones; each change is followed by a full redraw.
 */
package com.cydetec.designer.activity.main.customer.header.pop.window;

import androidx.recyclerview.widget.RecyclerView;

import com.ke.libcore.base.support.net.bean.filter.FilterItemBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePopAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Never reassigned; replaceData refills this same list in place.
     */
    protected List<FilterItemBean> mList = new ArrayList<>();

    public void replaceData(List<? extends FilterItemBean> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 6293, new Class[]{List.class},
                void.class).isSupported) {
            return;
        }
        // A null argument empties the adapter. Only references are copied, so later flag changes
        // reach the caller's beans.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    // 全部状态清空
    public void unselectAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6294, new Class[0], void.class).isSupported) {
            return;
        }
        // Flags are reset on the bean objects themselves, so anything else holding the same beans
        // sees them unselected too.
        for (FilterItemBean bean : mList) {
            bean.isSelected = false;
        }
        notifyDataSetChanged();
    }

    // 获取已选中的item
    public List<FilterItemBean> getSelectedBeans() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6295, new Class[0],
                List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Builds a new list in adapter order, which is empty when nothing is selected.
        List<FilterItemBean> list = new ArrayList<>();
        for (FilterItemBean bean : mList) {
            if (bean.isSelected) {
                list.add(bean);
            }
        }
        return list;
    }
}
