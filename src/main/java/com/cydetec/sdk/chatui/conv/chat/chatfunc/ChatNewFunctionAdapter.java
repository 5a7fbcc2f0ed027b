/*
 * Binds each ChatFunctionItem to an inflated function cell showing its text, its icon and a red
 * marker. getView reuses recycled views through a ViewHolder stored in the view tag, loads the
 * icon with a fallback drawable, and shows the red point only for items flagged needMarkNew whose
 * FunctionItemRedPoint is not yet read.
 */
package com.cydetec.sdk.chatui.conv.chat.chatfunc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.redpoint.handler.FunctionItemRedPoint;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.BaseListAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class ChatNewFunctionAdapter extends BaseListAdapter<ChatFunctionItem> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context mContext;
    private final LayoutInflater mInflater;

    public ChatNewFunctionAdapter(Context context, List<ChatFunctionItem> list) {
        super(context);
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        setDatas(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The analytics hook runs before the PatchProxy guard, so it fires even when a patched
        // result replaces the body.
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);

        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 9649, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }

        ViewHolder holder;
        // Inflating with parent but attachToRoot false lets the list attach the view itself; a
        // recycled view is assumed to carry a ViewHolder tag set here.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.chatui_chat_item_more_function_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ChatFunctionItem item = getDatas().get(position);
        holder.mTextView.setText(item.text);
        // The error drawable serves as both the placeholder and the failure image.
        CydetecImageLoader.loadCenterInside(mContext, item.icon, R.drawable.chatui_function_icon_error,
                R.drawable.chatui_function_icon_error, holder.mImageView);

        // Visibility is set in both branches because a recycled view keeps the red point state of
        // the item it showed before.
        if (item.needMarkNew) {
            FunctionItemRedPoint redPoint = new FunctionItemRedPoint(item.itemId);
            holder.mRedPoint.setVisibility(redPoint.isRead() ? View.GONE : View.VISIBLE);
        } else {
            holder.mRedPoint.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds the three child views, looked up once per inflated cell.
     */
    static class ViewHolder {
        TextView mTextView;
        ImageView mImageView;
        View mRedPoint;

        public ViewHolder(View rootView) {
            mTextView = (TextView) ViewHelper.findView(rootView, R.id.function_name_text_view);
            mImageView = (ImageView) ViewHelper.findView(rootView, R.id.function_icon_view);
            mRedPoint = ViewHelper.findView(rootView, R.id.function_red_point);
        }
    }
}
