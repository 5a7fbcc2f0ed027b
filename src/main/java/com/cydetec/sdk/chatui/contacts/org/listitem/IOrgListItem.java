/*
 * One row of the organization list: it binds its own data and names its view type.
 */
package com.cydetec.sdk.chatui.contacts.org.listitem;

import android.support.v7.widget.RecyclerView;

public interface IOrgListItem {
    void onBindViewHolder(RecyclerView.v holder, Object imageLoadTag);

    int getItemViewType();
}
