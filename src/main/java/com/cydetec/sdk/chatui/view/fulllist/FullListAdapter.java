/*
 * Standalone FullAdapter over a List, meant to be rendered by a FullListView. setData stores the
 * list and calls notifyDataSetChanged, which only forwards to the one registered
 * OnDataChangedListener. That listener then reads getCount and getView, and getView hands each
 * item to the subclass's three-argument getView.
 */
package com.cydetec.sdk.chatui.view.fulllist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public abstract class FullListAdapter<D> implements FullAdapter {
	public static ChangeQuickRedirect changeQuickRedirect;

    protected LayoutInflater mInflate;
    protected Context mContext;
    /**
     * Holds the caller's list reference, so later edits to that list show only after
     * notifyDataSetChanged is called.
     */
    protected List<D> mInfos;
	private OnDataChangedListener mOnDataChangedListener;// 数据改变监听

	public FullListAdapter(Context context) {
		mContext = context;
        mInflate = LayoutInflater.from(mContext);
	}

	@Override
	public void setOnDataChangedListener(OnDataChangedListener onDataChangedListener) {
		mOnDataChangedListener = onDataChangedListener;
	}

	public void notifyDataSetChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13258, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		if (mOnDataChangedListener != null) {
			mOnDataChangedListener.onDataChanged();
		}
	}

	public void setData(List<D> resultList) {
        if (PatchProxy.proxy(new Object[]{resultList}, this, changeQuickRedirect, false, 13259, new Class[]{List.class}, Void.TYPE).isSupported) {
			return;
		}
        mInfos = resultList;
		notifyDataSetChanged();
	}
	
	public List<D> getData() {
		return mInfos;
	}

	@Override
	public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13260, new Class[0], Integer.TYPE);
        if (result.isSupported) {
			return (Integer) result.result;
		}
        // A null list counts as empty, so a rebuild before setData creates no rows.
        return mInfos != null ? mInfos.size() : 0;
	}

	public D getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 13261, new Class[]{Integer.TYPE}, Object.class);
        if (result.isSupported) {
			return (D) result.result;
		}
        // Returns null only when no list is set; otherwise position must lie in 0..getCount()-1,
        // as List.get requires.
        return mInfos == null ? null : mInfos.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 13262, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
			return (View) result.result;
		}
		// convertView is dropped, so the subclass builds a fresh view on each call.
		return getView(parent, position, getItem(position));
	}

	/**
	 * Builds the row for one item; item is null when no list has been set.
	 */
	public abstract View getView(ViewGroup parent, int position, D item);
}
