/*
 * List adapter built on BaseListAdapter that also tells one FullAdapter.OnDataChangedListener,
 * such as a FullListView, whenever its data set changes.
 */
package com.cydetec.sdk.chatui.view.fulllist;

import android.content.Context;

import com.cydetec.sdk.chatui.view.BaseListAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseFullListAdapter<D> extends BaseListAdapter<D> implements FullAdapter {
	public static ChangeQuickRedirect changeQuickRedirect;

    private OnDataChangedListener mOnDataChangedListener;// 数据改变监听
	
	public BaseFullListAdapter(Context context) {
        super(context);
	}
	
	@Override
	public void setOnDataChangedListener(OnDataChangedListener onDataChangedListener) {
        mOnDataChangedListener = onDataChangedListener;
	}

	@Override
	public void notifyDataSetChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13257, new Class[0], Void.TYPE).isSupported) {
            return;
        }
		// The superclass notifies its own observers first; then the single listener, which each
		// setOnDataChangedListener call replaces, is told.
		super.notifyDataSetChanged();
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onDataChanged();
		}
	}
}
