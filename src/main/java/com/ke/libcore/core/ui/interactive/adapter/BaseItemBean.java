package com.ke.libcore.core.ui.interactive.adapter;

/**
 * Plain list item bean; the same as AdapterItem under the name the item beans extend.
 */
public class BaseItemBean extends AdapterItem {
}
