/*
 * Holds the view type that BaseQuickAdapter's multi-type lists read through MultiItemEntity. It is
 * 0 until setItemType is called.
 */
package com.ke.libcore.core.ui.interactive.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Base of list items shown by RecyCommonAdapterType: the item type picks the ItemBinder.
 */
public class AdapterItem implements MultiItemEntity, ItemType, BaseItem {
    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
