/*
 * Generic callback taking the clicked view first, then data of type T.
 */
package com.cydetec.sdk.chatui.conv.chat.adapter;

import android.view.View;

/**
 * Click on the view of a list item holder, with the item's data.
 */
public interface OnViewHolderItemClickListener<T> {

    void onItemClick(View view, T data);
}
