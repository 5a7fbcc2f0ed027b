/*
 * Keeps the list of FilterItemBean items that a RecyclerView adapter shows, along with each item's
 * selection flag, for subclasses to render. replaceData swaps in a whole new list, unselectAll
 * clears every flag in place, and getSelectedBeans reads the flags back. The first two refresh the
 * whole view with notifyDataSetChanged. All three return early without touching the list when
 * PatchProxy reports the call as supported.
 */
package com.cydetec.designer.multiunit.filter.pop;

import androidx.recyclerview.widget.RecyclerView;

import com.ke.libcore.base.support.net.bean.filter.FilterItemBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BasePopAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Subclasses bind from this list. It holds the same bean objects the caller passed to
     * replaceData, so flags changed here are also seen through the caller's references.
     */
    protected List<FilterItemBean> mList = new ArrayList();

    public void replaceData(List<? extends FilterItemBean> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 6609, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clearing before the null check means a null list leaves the adapter empty rather than
        // keeping the old items.
        this.mList.clear();
        if (list != null) {
            this.mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void unselectAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6610, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Iterator<FilterItemBean> it = this.mList.iterator();
        while (it.hasNext()) {
            it.next().isSelected = false;
        }
        notifyDataSetChanged();
    }

    public List<FilterItemBean> getSelectedBeans() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6611, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // Builds a new list in adapter order, so callers can change it freely; it is empty when
        // nothing is selected.
        ArrayList selectedBeans = new ArrayList();
        for (FilterItemBean filterItemBean : this.mList) {
            if (filterItemBean.isSelected) {
                selectedBeans.add(filterItemBean);
            }
        }
        return selectedBeans;
    }
}
