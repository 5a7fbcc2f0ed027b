/*
 * Shows a grid of filter tags for one customer type and keeps at most one tag per type highlighted
 * by this adapter's clicks. A click clears the current selection for mType through
 * CustomerSelectManager, marks the clicked FilterItemBean selected, tells the
 * ListAdapter.OnItemClickListener, then redraws every row. Binding paints each row from the bean's
 * name and isSelected flag. setType must run before a tag is clicked, since the clearing step
 * reads mType. Each method first asks PatchProxy whether it handles the call, and returns its
 * result if so.
 */
package com.cydetec.designer.activity.main.customer.header.pop.window.mytag;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ke.libcore.base.support.net.bean.filter.FilterItemBean;
import com.cydetec.designer.R;
import com.cydetec.designer.activity.main.customer.header.pop.list.ListAdapter;
import com.cydetec.designer.activity.main.customer.header.pop.window.BasePopAdapter;
import com.cydetec.designer.multiunit.filter.customer.CustomerSelectManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MyTagAdapter extends BasePopAdapter {

    /**
     * Passed to every PatchProxy.proxy call in this class; the anonymous listeners carry their own
     * field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ListAdapter.OnItemClickListener mItemClickListener;
    /**
     * Key handed to CustomerSelectManager.unselectTypeBeans, so it decides which group of beans
     * loses its selection on a click.
     */
    private String mType;

    // Reports the bind to analytics, then hands over to the typed bind below.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
        onBindViewHolder((BaseViewHolder) holder, position);
    }

    public void setType(String type) {
        mType = type;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // When the proxy result is supported, its value is returned and no row view is inflated
        // here.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 6299, new Class[]{ViewGroup.class, Integer.TYPE}, BaseViewHolder.class);
        if (result.isSupported) {
            return (BaseViewHolder) result.result;
        }
        // Inflated with a null parent, so the item layout is not attached to the RecyclerView at
        // this point.
        View itemView = View.inflate(parent.getContext(), R.layout.filter_pop_item_mytag, null);
        BaseViewHolder holder = new BaseViewHolder(itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6302, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Acts only when the view's tag is a FilterItemBean; any other tag, or none, makes
                // the click do nothing.
                Object tag = v.getTag();
                if (tag instanceof FilterItemBean) {
                    FilterItemBean bean = (FilterItemBean) tag;
                    // The type's selection is cleared before the clicked bean is set, so the bean
                    // ends up selected even if the clearing step touches it.
                    CustomerSelectManager.getInstance().unselectTypeBeans(MyTagAdapter.this.mType);
                    bean.isSelected = true;
                    if (MyTagAdapter.this.mItemClickListener != null) {
                        MyTagAdapter.this.mItemClickListener.onItemClick(bean);
                    }
                    // A full redraw is needed because the previously selected row changed too, not
                    // only the clicked one.
                    MyTagAdapter.this.notifyDataSetChanged();
                }
            }
        });
        return holder;
    }

    public void setItemClickListener(ListAdapter.OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Reads the bean from mList at position; mList must hold FilterItemBean objects, or the cast
     * throws ClassCastException.
     */
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 6300, new Class[]{BaseViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        final FilterItemBean bean = (FilterItemBean) mList.get(position);
        // The listener is set again on every bind because holders are reused, and it captures the
        // bean for this exact position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6303, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Same order as the tag-based handler: clear the type, select this bean, notify,
                // then redraw all rows.
                CustomerSelectManager.getInstance().unselectTypeBeans(MyTagAdapter.this.mType);
                bean.isSelected = true;
                if (MyTagAdapter.this.mItemClickListener != null) {
                    MyTagAdapter.this.mItemClickListener.onItemClick(bean);
                }
                MyTagAdapter.this.notifyDataSetChanged();
            }
        });
        // Each bind sets the normal background and colour; isSelected drives the selected state
        // and bold text.
        TextView tv = (TextView) holder.getView(R.id.text);
        tv.setText(bean.name);
        tv.setBackgroundResource(R.drawable.filter_style_tv_n);
        tv.setTextColor(-10066330);
        tv.setSelected(bean.isSelected);
        tv.getPaint().setFakeBoldText(bean.isSelected);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6301, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Row count is the list size, so an empty list shows an empty grid.
        return mList.size();
    }
}
