/*
 * A multi-type BaseQuickAdapter that hands each row to the ItemBinder registered for the item's
 * own getItemType value. registerBinder stores the binder in a lazily created BinderRegistry,
 * gives it the adapter's data list and maps the type to the binder's layout in the
 * MultiTypeDelegate installed by the constructor. convert later looks the binder up by type, sets
 * its context and binds with a header-adjusted position. When the adapter is attached to a grid,
 * it wraps the existing span lookup for the trailing position.
 */
package com.ke.libcore.core.ui.interactive.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class RecyCommonAdapterType<T extends MultiItemEntity, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until the first registerBinder call, and convert reads it, so binders have to be
     * registered before rows are bound.
     */
    protected BinderRegistry binderRegistry;

    public RecyCommonAdapterType(List<T> data) {
        super(data);
        // itemTypeResolver is a field initializer, which Java runs right after super(data), so it
        // is already built when handed over here.
        setMultiTypeDelegate(itemTypeResolver);
    }

    private MultiTypeDelegate<T> itemTypeResolver = new MultiTypeDelegate<T>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int getItemType(T itemInfo) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{itemInfo}, this, changeQuickRedirect, false, 1313, new Class[]{MultiItemEntity.class}, int.class);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
            // The type comes straight from the item, so it must match a type given to
            // registerBinder for a layout and a binder to exist.
            return resolveItemType(itemInfo);
        }

        public int resolveItemType(T itemInfo) {
            return itemInfo.getItemType();
        }
    };

    public void registerBinder(int itemType, ItemBinder<T, V> binder) {
        if (PatchProxy.proxy(new Object[]{new Integer(itemType), binder}, this, changeQuickRedirect, false, 1310, new Class[]{int.class, ItemBinder.class}, void.class).isSupported) {
            return;
        }
        if (binder == null) {
            return;
        }
        if (null == binderRegistry) {
            binderRegistry = new BinderRegistry();
        }
        // Registering the same type twice keeps the first binder in the registry, because
        // addBinder drops the later one.
        binderRegistry.addBinder(itemType, binder);
        // The binder gets the same list reference as the adapter, not a copy, which is why setData
        // edits that list in place.
        binder.mData = mData;
        MultiTypeDelegate<T> resolver = getMultiTypeDelegate();
        if (null != resolver) {
            // Maps the type to this binder's layout resource so the delegate inflates the matching
            // view for items of that type.
            resolver.registerItemType(itemType, binder.layout());
        }
    }

    /**
     * Replaces the items in place, so the list the binders hold stays the adapter's list.
     */
    public void setData(List<T> data) {
        // The identity check matters: if the caller passes mData itself, clearing first would
        // empty the source before addAll, leaving no items; a null argument leaves the list empty.
        if (data != mData) {
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
        }
        // Runs in every case, so passing mData itself just redraws the current items.
        notifyDataSetChanged();
    }

    @Override
    public void convert(V helper, T item) {
        if (PatchProxy.proxy(new Object[]{helper, item}, this, changeQuickRedirect, false, 1311, new Class[]{BaseViewHolder.class, MultiItemEntity.class}, void.class).isSupported) {
            return;
        }
        int type = item.getItemType();
        // Rows whose type has no binder stay as inflated, without binding.
        ItemBinder<T, V> binder = binderRegistry.getBinder(type);
        if (null != binder) {
            // Reassigned on every bind from this row's view, so the binder can rely on it inside
            // bindViewHolder.
            binder.context = helper.itemView.getContext();
            // The position passed on is the data position: the layout position minus the value of
            // getHeaderLayoutCount(), so the binder's index matches mData.
            binder.bindViewHolder(helper, item, helper.getLayoutPosition() - getHeaderLayoutCount());
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (PatchProxy.proxy(new Object[]{recyclerView}, this, changeQuickRedirect, false, 1312, new Class[]{RecyclerView.class}, void.class).isSupported) {
            return;
        }
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;

            // Captured before the new lookup is installed, so the wrapper delegates to the
            // previous lookup and not to itself.
            final GridLayoutManager.SpanSizeLookup originalLookup = gridLayoutManager.getSpanSizeLookup();

            final GridLayoutManager.SpanSizeLookup footerSpanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int getSpanSize(int position) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 1314, new Class[]{int.class}, int.class);
                    if (proxyResult.isSupported) {
                        return (int) proxyResult.result;
                    }
                    // When isLoadMoreEnable() holds, the last adapter position takes the full row width, so that
                    // row spans the whole grid.
                    if (position == getItemCount() - 1 && isLoadMoreEnable()) {
                        return gridLayoutManager.getSpanCount();
                    }
                    // Example: span count 2, getItemCount() 9 and load-more enabled; position 8
                    // gets 2, and positions 0 to 7 use the previous lookup, or 1 if there was
                    // none.
                    if (originalLookup != null) {
                        return originalLookup.getSpanSize(position);
                    }
                    return 1;
                }
            };

            gridLayoutManager.setSpanSizeLookup(footerSpanSizeLookup);
        }
    }

}
