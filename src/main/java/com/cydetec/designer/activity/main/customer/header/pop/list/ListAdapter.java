/*
 * Shows one filter type's options as a tappable list in which the chosen row is bold and shows a
 * check image. replaceData loads the options and marks the manager's "All" item selected only when
 * no other row is selected. A tap asks CustomerSelectManager to unselect that type's beans,
 * selects the tapped bean, redraws the list and tells the listener. setType must come before
 * replaceData and before any taps, because both pass mType to the manager.
 */
package com.cydetec.designer.activity.main.customer.header.pop.list;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ke.libcore.base.support.net.bean.filter.FilterItemBean;
import com.ke.libcore.core.util.CollectionUtils2;
import com.cydetec.designer.R;
import com.cydetec.designer.multiunit.filter.customer.CustomerSelectManager;
import com.cydetec.designer.multiunit.filter.pop.BasePopAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends BasePopAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Optional; when it is null, a tap still updates the selection but notifies no one.
     */
    private ListAdapter.OnItemClickListener mItemClickListener;
    /**
     * Filter type key handed to CustomerSelectManager; it stays null until setType is called.
     */
    private String mType;

    public interface OnItemClickListener {
        void onItemClick(FilterItemBean bean);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reports the bind to the analytics bridge first, then forwards to the typed overload. The
        // cast holds because onCreateViewHolder builds a BaseViewHolder.
        AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
        onBindViewHolder((BaseViewHolder) holder, position);
    }

    public void setType(String type) {
        this.mType = type;
    }

    public void setItemClickListener(ListAdapter.OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // When PatchProxy reports the call as supported, its result replaces the normal body; the
        // same guard opens each method below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect,
                false, 6284, new Class[]{ViewGroup.class, int.class}, BaseViewHolder.class);
        if (result.isSupported) {
            return (BaseViewHolder) result.result;
        }
        View view = View.inflate(parent.getContext(), R.layout.filter_pop_item_list, null);
        return new BaseViewHolder(view);
    }

    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 6285,
                new Class[]{BaseViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }
        // The click listener is rebuilt on every bind and captures this position's bean, so a
        // recycled row always acts on the bean it currently shows.
        FilterItemBean bean = (FilterItemBean) mList.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge ends the click before any
                // selection change.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6289,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // Selection for mType is cleared in the manager before this bean is marked. Every
                // row is then redrawn so its style follows the new flags, and the listener is told
                // last.
                CustomerSelectManager.getInstance().unselectTypeBeans(mType);
                bean.isSelected = true;
                notifyDataSetChanged();
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(bean);
                }
            }
        });

        // 选中状态更新
        TextView textView = holder.getView(R.id.text);
        textView.setText(bean.name);
        // Selected rows get opaque dark text (0xFF222222) in bold, and others get lighter gray
        // (0xFF666666) in normal weight. Both branches set both properties because recycled views
        // keep their last values.
        if (bean.isSelected) {
            textView.setTextColor(0xFF222222);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            textView.setTextColor(0xFF666666);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        ImageView imageView = holder.getView(R.id.img);
        if (bean.isSelected) {
            // Unselected rows get a transparent drawable instead of having the image hidden, so
            // the view keeps its place in the row.
            imageView.setImageResource(R.drawable.filter_select_s);
        } else {
            imageView.setImageResource(R.drawable.transparent);
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6286, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return mList.size();
    }

    @Override
    public void replaceData(List list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 6287, new Class[]{List.class},
                void.class).isSupported) {
            return;
        }
        // Copies the incoming beans into mList, and a null list leaves the adapter empty. The bean
        // objects are shared, so selection flags set here or on a tap change the caller's beans.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }

        // "全部"项在无其他选中项时选中
        FilterItemBean filterItemAll = CustomerSelectManager.getInstance().getFilterItemAll(mType);
        if (filterItemAll != null) {
            // getSelectedBeans ignores the All item, so its old flag doesn't count. With [All, A
            // selected], All becomes unselected; with nothing selected, All becomes selected.
            filterItemAll.isSelected = CollectionUtils2.isEmpty(getSelectedBeans());
        }

        // 刷新界面
        notifyDataSetChanged();
    }

    // 获取已选中的item
    @Override
    public List<FilterItemBean> getSelectedBeans() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6288, new Class[0],
                List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<FilterItemBean> list = new ArrayList<>();
        // Unchecked cast of the base class's mList. The All item is excluded even when selected,
        // so an empty result means only All, or nothing, is chosen.
        for (FilterItemBean bean : (List<FilterItemBean>) mList) {
            if (bean.isSelected && !CustomerSelectManager.getInstance().isFilterItemAll(bean)) {
                list.add(bean);
            }
        }
        return list;
    }
}
