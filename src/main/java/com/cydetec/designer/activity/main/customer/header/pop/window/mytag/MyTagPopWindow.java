/*
 * Pop-up window that lists one customer type's tags in a four-column grid and reports which tag
 * was picked. onCreateView builds the RecyclerView and creates mAdapter, which updateData and
 * setItemClickListener both use. updateData passes the type to the adapter and fills it with that
 * type's beans from CustomerSelectManager.
 */
package com.cydetec.designer.activity.main.customer.header.pop.window.mytag;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ke.libcore.core.ui.autolayout.AutoLayoutRecycleView;
import com.cydetec.designer.R;
import com.cydetec.designer.activity.main.customer.header.pop.list.ListAdapter;
import com.cydetec.designer.activity.main.customer.header.pop.window.BasePopWindow;
import com.cydetec.designer.multiunit.filter.customer.CustomerSelectManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MyTagPopWindow extends BasePopWindow {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until onCreateView runs, so calling updateData or setItemClickListener earlier
     * throws NullPointerException.
     */
    public MyTagAdapter mAdapter;

    public MyTagPopWindow(Context context) {
        super(context);
    }

    public void updateData(String mType) {
        if (PatchProxy.proxy(new Object[]{mType}, this, changeQuickRedirect, false, 6304, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The type is set before the data so that any later click clears the selection for this
        // same type.
        this.mAdapter.setType(mType);
        // Replaces the adapter's whole list, so tags of a previously shown type do not remain.
        this.mAdapter.replaceData(CustomerSelectManager.getInstance().getTypeBeans(mType));
    }

    public void setItemClickListener(ListAdapter.OnItemClickListener itemClickListener) {
        if (PatchProxy.proxy(new Object[]{itemClickListener}, this, changeQuickRedirect, false, 6305, new Class[]{ListAdapter.OnItemClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mAdapter.setItemClickListener(itemClickListener);
    }

    @Override // com.cydetec.designer.activity.main.customer.header.pop.window.BasePopWindow
    public View onCreateView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6306, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View rootView = View.inflate(this.mContext, R.layout.filter_pop_mytag, null);
        AutoLayoutRecycleView recyclerView = (AutoLayoutRecycleView) rootView.findViewById(R.id.recyclerview);
        this.mAdapter = new MyTagAdapter();
        recyclerView.setAdapter(this.mAdapter);
        // Four tags per row: for example 10 tags take three rows of 4, 4 and 2.
        recyclerView.setLayoutManager(new GridLayoutManager(this.mContext, 4));
        return rootView;
    }
}
