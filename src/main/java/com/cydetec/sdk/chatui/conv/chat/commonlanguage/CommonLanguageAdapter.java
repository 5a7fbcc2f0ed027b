/*
 * A RecyclerView adapter that shows a list of short phrases, one trimmed phrase per row, and
 * passes the tapped item to a CommonLanguageInteractions callback. setDatas replaces the adapter's
 * own copy of the list and redraws it. RecyclerView calls the generic onBindViewHolder, which
 * reports the bind to the analytics bridge and then hands off to the typed overload that fills the
 * row and sets its click listener. Each method first lets PatchProxy supply the result or skip the
 * body.
 */
package com.cydetec.sdk.chatui.conv.chat.commonlanguage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class CommonLanguageAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * Owned by the adapter: setDatas copies entries into it, so later changes to the caller's list
     * do not show up here.
     */
    private List<CommonLanguageItem> mDatas = new ArrayList();
    /**
     * May be null, in which case row clicks do nothing.
     */
    private CommonLanguageInteractions mCommonLanguageInteractions;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView mContentTv;

        public ViewHolder(View view) {
            super(view);
            this.mContentTv = (TextView) ViewHelper.findView(view, R.id.tv_content);
        }
    }

    public CommonLanguageAdapter(Context context, CommonLanguageInteractions commonLanguageInteractions) {
        this.mContext = context;
        this.mCommonLanguageInteractions = commonLanguageInteractions;
    }

    public void setDatas(List<CommonLanguageItem> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 9696, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null list is ignored and the current rows stay, while an empty list clears them.
        if (list == null) {
            return;
        }
        this.mDatas.clear();
        this.mDatas.addAll(list);
        // The whole list is redrawn because there is no per-item diff.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 9697, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        if (result.isSupported) {
            return (ViewHolder) result.result;
        }
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new ViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.chatui_item_common_language, viewGroup, false));
    }

    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        if (!PatchProxy.proxy(new Object[]{viewHolder, new Integer(i)}, this, changeQuickRedirect, false, 9698, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // The item is captured as final for this bind, so the listener refers to this row's
            // current item; a later rebind replaces the listener.
            final CommonLanguageItem commonLanguageItem = this.mDatas.get(i);
            viewHolder.mContentTv.setText(StringUtil.trim(commonLanguageItem.phrase));
            viewHolder.mContentTv.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    // A return value of 1 from the analytics bridge means the click is consumed
                    // and is not passed on.
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    // The callback is checked for null at click time, not at bind time.
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9700, new Class[]{View.class}, Void.TYPE).isSupported || CommonLanguageAdapter.this.mCommonLanguageInteractions == null) {
                        return;
                    }
                    CommonLanguageAdapter.this.mCommonLanguageInteractions.onCommonLanguageItemClick(commonLanguageItem);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9699, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return this.mDatas.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only builds this adapter's ViewHolder.
        AnalyticsEventsBridge.onBindViewHolder(this, viewHolder, i);
        onBindViewHolder((ViewHolder) viewHolder, i);
    }
}
