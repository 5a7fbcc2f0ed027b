/*
 * Keeps a list of items for an ArrayAdapter-based view and answers count, item and id queries from
 * that list, so subclasses only need to build rows in getView. setDatas swaps the list and tells
 * attached views to refresh. Until it is called, the adapter reports an empty, non-null list.
 */
package com.ke.libcore.support.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import com.ke.libcore.core.util.UiUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDataAdapter<D> extends ArrayAdapter<D> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 数据列表
     */
    private List<D> mInfos = new ArrayList<>();

    /**
     * 布局填充器
     */
    protected LayoutInflater mInflater;

    protected Context context;

    public BaseDataAdapter(Context context) {
        // Subclasses such as ShareAdapter override getView, so this stock layout is not used for
        // their rows.
        super(context, android.R.layout.simple_list_item_2);
        this.context = context;
        mInflater = UiUtils.getInflater();
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3611, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (this.mInfos != null) {
            return this.mInfos.size();
        }
        return 0;
    }

    @Override
    public D getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3612, new Class[]{Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return (D) result.result;
        } else if (this.mInfos == null || this.mInfos.size() == 0) {
            // A null or empty list gives null here rather than an item.
            return null;
        } else {
            return this.mInfos.get(position);
        }
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    public void setDatas(List<D> infos) {
        if (!PatchProxy.proxy(new Object[]{infos}, this, changeQuickRedirect, false, 3613, new Class[]{List.class}, Void.TYPE).isSupported) {
            // The caller's list itself is kept, so later changes to it show after the next
            // refresh.
            this.mInfos = infos;
            notifyDataSetChanged();
        }
    }
}
