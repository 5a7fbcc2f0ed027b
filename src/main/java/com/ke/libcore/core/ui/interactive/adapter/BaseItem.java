package com.ke.libcore.core.ui.interactive.adapter;

/**
 * A list item as seen by presenters that build typed lists (same contract as ItemType).
 */
public interface BaseItem extends ItemType {
}
