// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, 2.x not served): an item
// that tells the adapter its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
