/*
 * Extends MultiItemEntity with a setter, so the code building a list can assign each item its view
 * type.
 */
package com.ke.libcore.core.ui.interactive.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A list item whose type can be set by the code that builds the list.
 */
public interface ItemType extends MultiItemEntity {
    void setItemType(int itemType);
}
