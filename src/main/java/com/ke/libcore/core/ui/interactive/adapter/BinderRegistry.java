/*
 * Keeps one ItemBinder per integer item type in a SparseArray; the adapter adds binders as they
 * are registered and fetches them by type when rows are bound.
 */
package com.ke.libcore.core.ui.interactive.adapter;

import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BinderRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SparseArray<ItemBinder> binders = new SparseArray<>();

    public BinderRegistry() {
    }

    public void addBinder(int itemType, ItemBinder binder) {
        // When the PatchProxy hook reports isSupported, its result replaces this method and the
        // body is skipped; the same holds wherever PatchProxy.proxy is called.
        if (PatchProxy.proxy(new Object[]{new Integer(itemType), binder}, this, changeQuickRedirect, false, 1308, new Class[]{int.class, ItemBinder.class}, void.class).isSupported) {
            return;
        }
        // A null binder is ignored, and the first binder stored for a type stays; a later binder
        // for that type is dropped.
        if (binder == null) {
            return;
        }
        if (binders.get(itemType) == null) {
            binders.put(itemType, binder);
        }
    }

    public ItemBinder getBinder(int itemType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(itemType)}, this, changeQuickRedirect, false, 1309, new Class[]{int.class}, ItemBinder.class);
        if (proxyResult.isSupported) {
            return (ItemBinder) proxyResult.result;
        }
        // Returns null when no binder was added for the type.
        return binders.get(itemType) != null ? binders.get(itemType) : null;
    }
}
