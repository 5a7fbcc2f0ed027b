/*
 * Contract for an adapter whose views are all built at once: a count, a view per position, and a
 * change notification sent to the listener it was given.
 */
package com.cydetec.sdk.chatui.view.fulllist;

import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter of a {@link FullListView}: every item is laid out at once (no recycling).
 */
public interface FullAdapter {

    interface OnDataChangedListener {
        void onDataChanged();
    }

    int getCount();

    View getView(int position, View convertView, ViewGroup parent);

    void setOnDataChangedListener(OnDataChangedListener onDataChangedListener);

    void notifyDataSetChanged();
}
