/*
 * Base ListView adapter that holds a list of D items and leaves building each row view to
 * subclasses through getView. The list is shared by reference through setDatas and getDatas. Only
 * setDatas triggers a redraw; add, addAll and clear change the list under mLock without notifying.
 * Helpers hide or reshape a row's divider when it is the last row.
 */
package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.cydetec.common.utils.device.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类adapter
 */
public abstract class BaseListAdapter<D> extends BaseAdapter {

    protected Context mContext;
    private List<D> mInfos = new ArrayList<>();
    private final Object mLock = new Object();
    protected LayoutInflater mInflater;

    public BaseListAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public Context getContext() {
        return this.mContext;
    }

    @Override
    public int getCount() {
        // Only a null list counts as empty, so an empty non-null list also yields 0, through
        // size().
        return !isEmpty() ? mInfos.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public D getItem(int position) {
        // Returns null only when no list is set; an out-of-range position on a set list throws
        // from List.get.
        return isEmpty() ? null : mInfos.get(position);
    }

    public void setDatas(List<D> infos) {
        // Keeps the caller's list itself, so later changes the caller makes show up after the next
        // notify.
        mInfos = infos;
        notifyDataSetChanged();
    }

    public List<D> getDatas() {
        return mInfos;
    }

    @Override
    public boolean isEmpty() {
        return mInfos == null;
    }

    public void add(D info) {
        synchronized (mLock) {
            // With no list set the item is dropped silently, and no notifyDataSetChanged is sent,
            // so the caller must trigger a redraw.
            if (isEmpty()) {
                return;
            }
            mInfos.add(info);
        }
    }

    public void addAll(List<D> infos) {
        synchronized (mLock) {
            if (isEmpty()) {
                return;
            }
            if (infos != null) {
                mInfos.addAll(infos);
            }
        }
    }

    public void clear() {
        if (isEmpty()) {
            return;
        }
        synchronized (mLock) {
            mInfos.clear();
        }
    }

    /**
     * 是否隐藏默认的分割线
     */
    public void hideLastPositionView(final int position, final View dividerView) {
        // Hides the divider only on the last row: with 5 items, position 4 is GONE and positions 0
        // to 3 are VISIBLE.
        dividerView.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置满屏的分割线，最后一个item隐藏分割线
     *
     * @param topMdargin  分割线的间距px 单位
     */
    public void lastPositionDividerFull(final int position, final View dividerView, final int topMdargin) {
        // The divider is full width and 0.6 dp high; the last row gets no margin, and every other
        // row is inset from the left by topMdargin pixels.
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(mContext, 0.6F));
        if (position == getCount() - 1) {
            mLayoutParams.setMargins(0, 0, 0, 0);
        } else {
            mLayoutParams.setMargins(topMdargin, 0, 0, 0);
        }
        dividerView.setLayoutParams(mLayoutParams);
    }


    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
