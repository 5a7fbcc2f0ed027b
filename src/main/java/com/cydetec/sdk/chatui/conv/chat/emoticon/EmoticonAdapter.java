/*
 * Shows each GifEmoticonManageBean as a cell with its PNG preview and its name. getView reuses
 * recycled cells by keeping a ViewHolder in the view's tag, so inflation and view lookup happen
 * only when no cell is handed in. onBindViewHolder then fills the cached views for the requested
 * position. The data list is passed to the base adapter once, in the constructor.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.BaseListAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class EmoticonAdapter extends BaseListAdapter<GifEmoticonManageBean> {
    /**
     * Hot-patch hook. Each method below first asks PatchProxy whether a patch handles it; if the
     * result is supported, the method returns the patched value without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    EmoticonAdapter(Context context, List<GifEmoticonManageBean> datas) {
        super(context);
        setDatas(datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reports the bind to analytics before the patch check, so the report happens even when a
        // patch takes over the method.
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 9803, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        ViewHolder viewHolder;
        // A null convertView means there is no cell to recycle. Otherwise the cell was created by
        // this method, so its tag already holds the ViewHolder set below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.chatui_chat_emoticon_adapter, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        onBindViewHolder(viewHolder, position);
        return convertView;
    }

    private void onBindViewHolder(ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 9804, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        GifEmoticonManageBean item = getItem(position);
        // The same loading drawable fills both drawable slots of the loader. The image is scaled
        // center-inside from the bean's pngPath.
        CydetecImageLoader.loadCenterInside(mContext,
                item.pngPath,
                R.drawable.chatui_chat_emoticon_loading_placeholder,
                R.drawable.chatui_chat_emoticon_loading_placeholder,
                holder.mEmoticonImageView);
        holder.mEmoticonNameTextView.setText(item.name);
    }

    static class ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ImageView mEmoticonImageView;
        private TextView mEmoticonNameTextView;
        /**
         * Both child views are looked up once per inflated cell, so rebinding a recycled cell does
         * no view lookups.
         */
        public ViewHolder(View view) {
            mEmoticonImageView = ViewHelper.findView(view, R.id.iv_face);
            mEmoticonNameTextView = ViewHelper.findView(view, R.id.tv_name);
        }
    }
}
