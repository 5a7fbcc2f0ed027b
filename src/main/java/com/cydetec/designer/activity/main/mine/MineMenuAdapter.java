/*
 * Turns each MineMenuItem into a menu row built from the given layout, filling an icon, a title
 * and a subtitle. Every call to getView inflates a new row and does not reuse convertView.
 */
package com.cydetec.designer.activity.main.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.libcore.core.util.ImageUtils2;
import com.cydetec.designer.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class MineMenuAdapter extends ArrayAdapter<MineMenuItem> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The row layout. It must contain iv_icon, tv_title and tv_subtitle, or the lookups in getView
     * return null.
     */
    private int resourceId;

    public MineMenuAdapter(Context context, int textViewResourceId, List<MineMenuItem> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The analytics bridge is told about every row, even when PatchProxy then returns a row of
        // its own.
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 6468, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        MineMenuItem item = getItem(position);
        View view = LayoutInflater.from(getContext()).inflate
                (resourceId, parent, false);
        ImageView icon = view.findViewById(R.id.iv_icon);
        TextView title = view.findViewById(R.id.tv_title);
        TextView subtitle = view.findViewById(R.id.tv_subtitle);
        icon.setImageResource(item.mIcon);
        // The title text is what MineFragment reads back to decide what a tap does.
        title.setText(item.mTitle);
        if (ImageUtils2.isEmpty(item.mSubtitle)) {
            subtitle.setText(item.mSubtitle);
            subtitle.setVisibility(View.VISIBLE);
        } else {
            subtitle.setVisibility(View.GONE);
        }
        return view;
    }
}
