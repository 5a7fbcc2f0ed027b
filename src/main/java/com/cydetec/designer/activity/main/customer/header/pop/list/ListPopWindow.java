/*
 * Popup that lists one filter type's options in a vertical RecyclerView and forwards the user's
 * choice. onCreateView builds the list and its ListAdapter. updateData then points the adapter at
 * a type and loads that type's beans from CustomerSelectManager, and setItemClickListener passes
 * the caller's listener through. Both of those dereference mAdapter, so they work only after
 * onCreateView has run.
 */
package com.cydetec.designer.activity.main.customer.header.pop.list;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ke.libcore.core.ui.autolayout.AutoLayoutRecycleView;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.designer.R;
import com.cydetec.designer.multiunit.filter.customer.CustomerSelectManager;
import com.cydetec.designer.multiunit.filter.pop.BasePopWindow;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ListPopWindow extends BasePopWindow {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigned only in onCreateView, so it is null until that method runs.
     */
    public ListAdapter mAdapter;

    public ListPopWindow(Context context) {
        super(context);
    }

    public void updateData(String type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 6290, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        // The type is set before replaceData because replaceData looks up that type's All item
        // through mType.
        mAdapter.setType(type);
        mAdapter.replaceData(CustomerSelectManager.getInstance().getTypeBeans(type));
    }

    public void setItemClickListener(ListAdapter.OnItemClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 6291,
                new Class[]{ListAdapter.OnItemClickListener.class}, void.class).isSupported) {
            return;
        }
        mAdapter.setItemClickListener(listener);
    }

    @Override
    public View onCreateView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6292, new Class[0],
                View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View contentView = View.inflate(mContext, R.layout.filter_pop_list, null);

        AutoLayoutRecycleView recyclerView = contentView.findViewById(R.id.recyclerview);
        // Caps the list's height at 330 dp, converted to pixels for this context's screen density.
        recyclerView.setMaxHeight(DensityUtil.dip2px(mContext, 330.0F));

        // A fresh adapter is created on each call; its type and listener are set later through
        // this window's methods.
        mAdapter = new ListAdapter();
        recyclerView.setAdapter(mAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        return contentView;
    }
}
