/*
 * Adapter that shows a list of CharSequence items as the rows of an alert-style dialog list.
 * getView inflates a row only when no recycled view is passed in, keeps its text and divider views
 * in an ItemHolder stored as the view's tag, then sets the text and picks the row background by
 * position. The last row gets a separate bottom selector.
 */
package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AlertListAdapter extends BaseListAdapter<CharSequence> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AlertListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Analytics reporting runs before the redirect check, so it still happens when a redirect
        // supplies the view.
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 12648, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (patchProxyResult.isSupported) {
            return (View) patchProxyResult.result;
        }
        ItemHolder holder;
        // A recycled convertView already carries its ItemHolder tag, so child views are only
        // looked up when a row is first inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.chatui_common_ui_dialog_alert_list_item, parent, false);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        holder.tv_item.setText(getItem(position));

        //最后一个item不显示分割线
        hideLastPositionView(position, holder.iv_divider);
        // Example: with 3 items, only position 2 gets the bottom selector. The background is set
        // again on every bind because rows are reused across positions.
        if (position == (getCount() - 1)) {
            holder.tv_item.setBackgroundResource(R.drawable.chatui_common_dialog_item_bottom_selector);
        } else {
            holder.tv_item.setBackgroundResource(R.drawable.chatui_common_item_selector);
        }
        return convertView;
    }

    private static class ItemHolder {
        public TextView tv_item;
        public View iv_divider;

        public ItemHolder(View root) {
            tv_item = (TextView) ViewHelper.findView(root, R.id.tv_item);
            iv_divider = ViewHelper.findView(root, R.id.divider);
        }
    }
}
