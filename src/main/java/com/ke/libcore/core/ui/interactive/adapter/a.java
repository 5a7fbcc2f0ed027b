package com.ke.libcore.core.ui.interactive.adapter;

/**
 * The list item base under the shrunk name some beans still extend (see AdapterItem); it is a
 * BaseItemBean so those beans fit every typed list.
 */
public class a extends BaseItemBean {
}
