/*
 * Generic callback; T is the item's data type, passed with its position and view.
 */
package com.cydetec.sdk.chatui.conv.chat.adapter;

import android.view.View;

/**
 * Click on one item of a list adapter: its position, its data and the clicked view.
 */
public interface OnItemClickListener<T> {

    void onItemClick(int position, T item, View v);
}
