/*
 * Renders each share channel in a grid as an icon plus a label. Rows are inflated from
 * lib_share_adapter and then reused, with a ViewHolder stored in the view's tag so recycled rows
 * skip the view lookups. The item at each position, supplied by BaseDataAdapter, picks which
 * drawable and string resources to show.
 */
package com.ke.libcore.support.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.libcore.R;
import com.ke.libcore.core.util.UiUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ShareAdapter extends BaseDataAdapter<ShareType> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public ShareAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Runs before the patch check, so the analytics bridge sees every getView call even when a
        // patch replaces the rest of the method.
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), view, parent}, this, changeQuickRedirect, false, 3622, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View convertView = view;
        ViewHolder viewHolder;
        // A null view means there is no row to recycle, so a new one is inflated and its holder is
        // kept in the tag for later reuse.
        if (convertView == null) {
            convertView = UiUtils.inflate(R.layout.lib_share_adapter, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // Recycled rows carry the holder that was set when they were first inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ShareType shareChannel = getItem(position);
        // getItem returns null for an empty list, and in that case the row is returned unchanged.
        if (shareChannel != null) {
            // Every ShareType constant has its own case, and each case sets both icon and title,
            // so a recycled row keeps nothing from its last item.
            switch (shareChannel) {
                case WECHAT:
                    viewHolder.iconView.setImageDrawable(UiUtils.getDrawable(R.drawable.lib_share_wechat));
                    viewHolder.titleView.setText(UiUtils.getString(R.string.wechat));
                    break;
                case WECHAT_CIRCLE:
                    viewHolder.iconView.setImageDrawable(UiUtils.getDrawable(R.drawable.lib_share_wechat_circle));
                    viewHolder.titleView.setText(UiUtils.getString(R.string.wechat_circle));
                    break;
                case WEIBO:
                    viewHolder.iconView.setImageDrawable(UiUtils.getDrawable(R.drawable.lib_share_weibo));
                    viewHolder.titleView.setText(UiUtils.getString(R.string.weibo));
                    break;
                case QQ:
                    viewHolder.iconView.setImageDrawable(UiUtils.getDrawable(R.drawable.lib_share_qq));
                    viewHolder.titleView.setText(UiUtils.getString(R.string.qq));
                    break;
                case IM:
                    viewHolder.iconView.setImageDrawable(UiUtils.getDrawable(R.drawable.lib_share_im_chat));
                    viewHolder.titleView.setText(UiUtils.getString(R.string.agent));
                    break;
                case SMS:
                    viewHolder.iconView.setImageDrawable(UiUtils.getDrawable(R.drawable.lib_share_sms));
                    viewHolder.titleView.setText(UiUtils.getString(R.string.btn_sms));
                    break;
                case COPY_LINK:
                    viewHolder.iconView.setImageDrawable(UiUtils.getDrawable(R.drawable.lib_share_copy_link));
                    viewHolder.titleView.setText(UiUtils.getString(R.string.link));
                    break;
                default:
                    break;
            }
        }
        return convertView;
    }

    /**
     * Caches the icon and title views of one row so getView does not call findViewById on each
     * reuse.
     */
    static class ViewHolder {
        final ImageView iconView;
        final TextView titleView;

        ViewHolder(View view) {
            this.iconView = (ImageView) view.findViewById(R.id.iv_share);
            this.titleView = (TextView) view.findViewById(R.id.tv_share);
        }
    }
}
