/*
 * Adapts the top-bar banner: each data entry is a TopBarBaseItem that binds its own holder, and
 * the adapter creates one of four holder types by view type. convert wraps the position by the
 * data size so any index maps to an entry. It lets that entry bind, then fires the entry's explore
 * callback once per item key.
 */
package com.cydetec.sdk.chatui.conv.chat.topbar.view;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashSet;
import java.util.Set;

public class TopBarBannerAdapter extends QuickAdapter<TopBarBaseItem> {

    private static final String TAG = "TopBarBannerAdapter";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Keys already explored; each key triggers explore at most once for the life of this adapter.
     */
    private Set<String> mExploreSet = new HashSet<>();

    public TopBarBannerAdapter() {
        mExploreSet.clear();
    }

    /**
     * View types 0 to 3 map to the holder factories of the four item classes; any other value is
     * logged and throws AssertionError.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{viewGroup, new Integer(viewType)}, this, changeQuickRedirect, false, 11002, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        } else {
            switch(viewType) {
                case 0:
                    return TopBarZeroItem.onCreateViewHolder(viewGroup);
                case 1:
                    return TopBarOneItem.onCreateViewHolder(viewGroup);
                case 2:
                    return TopBarTwoItem.onCreateViewHolder(viewGroup);
                case 3:
                    return TopBarThreeItem.onCreateViewHolder(viewGroup);
                default:
                    Logg.e(TAG, "unknown viewType = %d", new Object[]{viewType});
                    throw new AssertionError("unknown viewType = " + viewType);
            }
        }
    }

    /**
     * The analytics bridge is told of every bind, even before the patch check. With no data
     * nothing is bound and only an error is logged.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 11003, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        } else {
            if (mDatas.size() == 0) {
                Logg.e(TAG, "empty datas");
            } else {
                super.onBindViewHolder(holder, position);
            }
        }
    }

    /**
     * Empty data reports type 1; otherwise QuickAdapter decides.
     */
    @Override
    public int getItemViewType(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 11004, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        } else {
            return this.mDatas.size() == 0?1:super.getItemViewType(position);
        }
    }

    /**
     * The entry is indexPos modulo the data size, so with 3 entries index 7 uses entry 1. The
     * explore key is the item id, prefixed by the conversation id when convBean is present, so the
     * same item in different conversations is explored separately.
     */
    @Override
    public void convert(RecyclerView.ViewHolder holder, TopBarBaseItem baseItem, int indexPos) {
        if (PatchProxy.proxy(new Object[]{holder, baseItem, new Integer(indexPos)}, this, changeQuickRedirect, false, 11005, new Class[]{RecyclerView.ViewHolder.class, TopBarBaseItem.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        } else {
            this.mDatas.get(indexPos % this.mDatas.size()).convert(holder, baseItem, indexPos);
            if (baseItem != null && baseItem.mItem != null) {
                String key = baseItem.mItem.id;
                if (baseItem.mItem.convBean != null) {
                    key = baseItem.mItem.convBean.convId + baseItem.mItem.id;
                }

                if (!this.mExploreSet.contains(key)) {
                    this.mExploreSet.add(key);
                    this.mDatas.get(indexPos % this.mDatas.size()).explore(holder, baseItem, indexPos);
                }
            }
        }
    }
}
