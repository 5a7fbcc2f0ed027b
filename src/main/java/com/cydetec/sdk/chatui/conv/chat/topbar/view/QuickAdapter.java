/*
 * Adapter base for a banner list that wraps around without end. It reports Integer.MAX_VALUE items
 * whenever it has data and maps each adapter position onto the backing list with a modulo, so both
 * binding and view types repeat the list in order. setDatas replaces the list and redraws
 * everything.
 */
package com.cydetec.sdk.chatui.conv.chat.topbar.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public abstract class QuickAdapter<T extends IBannerItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IBannerItem<T> {

    private static final String TAG = "QuickAdapter";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Never null. getDatas returns this same list, so edits made through it show only after a
     * notify call.
     */
    protected List<T> mDatas = new ArrayList<>();

    /**
     * 设置数据
     *
     * @param datas
     */
    public void setDatas(List<T> datas) {
        if (PatchProxy.proxy(new Object[]{datas}, this, changeQuickRedirect, false, 10982, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // If mDatas itself is passed in, it is copied first; otherwise clear() would empty the
        // source before addAll. A null or empty list just clears.
        List<T> source = datas == mDatas ? new ArrayList<>(datas) : datas;
        mDatas.clear();
        if (CollectionUtil.isNotEmpty(source)) {
            mDatas.addAll(source);
        }
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public int getItemType() {
        // Row view types come from each element's getItemType, not from this value.
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 10983, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Wraps the position: with 3 items, position 7 reads index 7 % 3 = 1. convert still
        // receives the unwrapped position.
        T data = mDatas.get(position % mDatas.size());
        convert(holder, data, position);
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 10984, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // Uses the same modulo as binding, so each row's view type matches the element bound
        // there. With an empty list getItemCount returns 0, so this is not reached.
        position = position % mDatas.size();
        T t = mDatas.get(position);
        return t.getItemType();
    }

    // 循环展示：有数据时返回极大值
    @Override
    public int getItemCount() {
        return mDatas.isEmpty() ? 0 : Integer.MAX_VALUE;
    }
}
