package com.cydetec.sdk.chatui.conv.chat.topbar.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bk.dynamic.DynamicView;
import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.TopBarInfo;
import com.cydetec.sdk.chatui.conv.bean.TopBarZero;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.init.dv.IMDVChatTopBarDataBean;
import com.cydetec.sdk.chatui.init.dv.IMDynamicViewEventInfo;
import com.cydetec.sdk.chatui.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Top-bar entry of type 0: renders a DynamicView template with JSON data.
 */
public class TopBarZeroItem extends TopBarBaseItem<TopBarZeroItem.TopBarZeroViewHolder> {
    private static final String TAG = "TopBarZeroItem";

    public TopBarZeroItem(TopBarInfo.Item item, ITopBarBanner callback) {
        super(item, callback);
    }

    public static TopBarBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatui_chat_top_bar_zero_item, parent, false);
        return new TopBarZeroViewHolder(view);
    }

    @Override
    public void bindView(final TopBarZeroViewHolder holder, int position) {
        TopBarZero topBarZero = JsonUtil.fromJson(mItem.item, TopBarZero.class);
        if (topBarZero == null) {
            return;
        }
        // The holder owns one DynamicView that is taken off and put back on each bind, so views
        // are never added twice.
        holder.llDynamicLayout.removeAllViews();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.llDynamicLayout.addView(holder.mDynamicView, lp);
        try {
            // The height is reported once, on the first pre-draw after binding, when layout has
            // measured the template; the listener then removes itself so later redraws do not
            // report again.
            holder.mDynamicView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    holder.mDynamicView.getViewTreeObserver().removeOnPreDrawListener(this);
                    int itemHeight = holder.mDynamicView.getHeight();
                    mCallback.setItemHeight(itemHeight);
                    return true;
                }
            });
            holder.mDynamicView.setTemplateName(topBarZero.name);
            // new JSONObject throws JSONException on invalid data. Because the template name is
            // set first, the view can then keep the new template with the previous data, and
            // business data is not updated.
            holder.mDynamicView.setData(new JSONObject(topBarZero.data));
            holder.mDynamicView.setBusinessData(new IMDVChatTopBarDataBean(mItem.convBean, mItem.id, topBarZero));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemType() {
        // Must match the type that selects onCreateViewHolder for this class.
        return 0;
    }

    @Override
    public void explore(RecyclerView.ViewHolder vh, TopBarBaseItem item, int position) {
        // With no payload, nothing is logged.
        if (item.mItem.item != null) {
            // The generic appear event always fires for a non-null payload. A second, separate
            // event fires only when the template defines an exposure_event_id.
            ChatUiSdk.getChatStatisticalAnalysisDependency().onChatTopBarAppearEvent(mItem.convBean, item.mItem.item.toString(), mItem.id);

            TopBarZero topBarZero = JsonUtil.fromJson(mItem.item, TopBarZero.class);
            if (topBarZero == null) {
                return;
            }
            if (!TextUtils.isEmpty(topBarZero.exposure_event_id)) {
                ChatUiSdk.getChatStatisticalAnalysisDependency().onChatTopBarAppearEvent(topBarZero.exposure_event_id, mItem.convBean, item.mItem.item.toString(), mItem.id);
            }
        }
    }

    /**
     * Opens the system prompt to exempt this app from battery optimization. NEW_TASK lets a
     * non-activity context start it. Failures, such as no activity handling the intent, are logged
     * and not rethrown.
     */
    public void requestIgnoreBatteryOptimizations(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + context.getApplicationContext().getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logg.e(TAG, "requestIgnoreBatteryOptimizations error", e);
        }
    }

    public static class TopBarZeroViewHolder extends TopBarBaseViewHolder {
        private DynamicView mDynamicView;
        private LinearLayout llDynamicLayout;

        public TopBarZeroViewHolder(View itemView) {
            super(itemView);
            llDynamicLayout = itemView.findViewById(R.id.topbar_container_layout);
            // The DynamicView is created once per holder and reused across binds.
            mDynamicView = new DynamicView(itemView.getContext());
            mDynamicView.addListener(new IMDynamicViewEventInfo());
        }
    }
}
