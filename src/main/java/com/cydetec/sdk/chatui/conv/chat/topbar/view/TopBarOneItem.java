/*
 * Renders one row of the chat top bar from a TopBarInfo.Item, choosing its look by the item's id.
 * Five fixed ids (no network, notification settings, unread messages, battery optimizations,
 * silent volume) get built-in text, colors and icons. Any other id is treated as an operated
 * entry: its JSON payload is parsed into TopBarOne, which drives the background, icons, text and
 * close button. Click and close handlers report to the statistics dependency, and some also store
 * a per-user close flag in ChatUiSp. Close handlers ask mCallback to remove the row, and explore
 * reports an appear event using the same id-to-target mapping.
 */
package com.cydetec.sdk.chatui.conv.chat.topbar.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.bean.TopBarInfo;
import com.cydetec.sdk.chatui.conv.bean.TopBarOne;
import com.cydetec.sdk.chatui.conv.redpoint.handler.TopBarItemRedPoint;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ChatUiSp;
import com.cydetec.sdk.chatui.util.DpUtil;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.ViewHelper;

/**
 * Row type for single-line top bar entries; mItem and mCallback come from the base class
 * constructor.
 */
public class TopBarOneItem extends TopBarBaseItem<TopBarOneItem.TopBarOneViewHolder> {
    private static final String TAG="TopBarOneItem";
    public TopBarOneItem(TopBarInfo.Item item, ITopBarBanner callback) {
        super(item, callback);
    }

    /**
     * Inflates the single-line layout and wraps it in the holder that bindView later fills.
     */
    public static TopBarBaseViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatui_chat_top_bar_one_item, parent, false);
        return new TopBarOneViewHolder(view);
    }

    @Override
    public int getItemType() {
        // Fixed view type for this row kind.
        return 1;
    }

    @Override
    public void bindView(TopBarOneViewHolder holder, int position) {
        final Context context = holder.itemView.getContext();

        // 检查网络栏
        if(TextUtils.equals("no_net_item", mItem.id)){
            holder.mContainer.setBackgroundColor(context.getResources().getColor(R.color.chatui_topbar_pink_bg));
            holder.mCloseIcon.setVisibility(View.GONE);
            holder.mMarkIcon.setVisibility(View.GONE);
            // Across every branch, the left padding is 16dp when the close icon is hidden and 0
            // when it is shown.
            holder.mContainer.setPadding(DpUtil.dip2px(context,16),0,0,0);
            holder.mContentTv.setTextColor(context.getResources().getColor(R.color.chatui_topbar_pink_bg_text_color));
            holder.mLeftIcon.setImageResource(R.drawable.chatui_ic_msg_status_abnormal_big);
            holder.mContentTv.setText(context.getResources().getString(R.string.chatui_chat_top_bar_no_network_tip));
            return;
        }

        //检查通知栏功能推荐
        if (TextUtils.equals("notify_setting",mItem.id)) {
            holder.mContainer.setBackgroundColor(context.getResources().getColor(R.color.chatui_topbar_pink_bg));
            String text = context.getString(R.string.chatui_chat_notification_permission_suggest);
            holder.mRightIcon.setVisibility(View.VISIBLE);
            holder.mMarkIcon.setVisibility(View.GONE);
            holder.mRightIcon.setImageResource(R.drawable.chatui_icon_arrow_right_red);
            // Tapping the row logs a click and opens this app's system details screen, where
            // notifications can be enabled.
            holder.mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ChatUiSdk.getChatStatisticalAnalysisDependency().onChatTopBarClickEvent(mItem.convBean,"android.settings.APPLICATION_DETAILS_SETTINGS",mItem.id);
                    try{
                        Intent localIntent = new Intent();
                        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        localIntent.setData(Uri.parse("package:" + context.getApplicationContext().getPackageName()));
                        // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the view's
                        // context is not an Activity.
                        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(localIntent);
                    } catch (Exception e) {
                        Logg.e(TAG,"set notification enabled error",e);
                    }
                }
            });
            holder.mContentTv.setTextColor(context.getResources().getColor(R.color.chatui_topbar_pink_bg_text_color));
            holder.mLeftIcon.setImageResource(R.drawable.chatui_ic_msg_status_abnormal_big);
            holder.mContentTv.setText(text);

            // The close button appears only for closable items.
            if (mItem.canClose) {
                holder.mCloseIcon.setVisibility(View.VISIBLE);
                holder.mCloseIcon.setImageResource(R.drawable.chatui_top_bar_close_icon);
                holder.mCloseIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores the dismissal for the current user id, then logs it, then removes
                        // the row.
                        ChatUiSp.getInstance().setNotificationSettingCloseConfig(ConvUiHelper.getMyUserId());
                        ChatUiSdk.getChatStatisticalAnalysisDependency().onChatTopBarCloseEvent(mItem.convBean,"android.settings.APPLICATION_DETAILS_SETTINGS",mItem.id);
                        // The adapter position is read at click time, not bind time, so it matches
                        // the row's current place after list changes. It is -1 if the row has
                        // already left the adapter.
                        mCallback.onCloseTopBarItem(mItem.id, holder.getAdapterPosition(), mItem.isRelated);
                    }
                });
                holder.mContainer.setPadding(0,0,0,0);
            } else {
                holder.mCloseIcon.setVisibility(View.GONE);
                holder.mContainer.setPadding(DpUtil.dip2px(context,16),0,0,0);
            }
            return;
        }

        //检查未读
        if(showUnReadMessageTip(context,holder,mItem)){
            return;
        }

        //忽略电池优化
        if(isIgnoringBatteryOptimizationsSetting(context,holder,mItem)){
            return;
        }

        //静音模式
        if(isSilentVolumeCheck(context,holder,mItem)){
            return;
        }

        //入口运营
        TopBarOne topBarOne = JsonUtil.fromJson(mItem.item, TopBarOne.class);
        if (null == topBarOne) {
            return;
        }
        // Background, row click target and close button are configured by base-class helpers from
        // the parsed url, jump type, background color and close icon.
        initContainer(holder.mContainer, topBarOne.url, topBarOne.jump_type, topBarOne.bg_color);
        initCloseIcon(holder.mCloseIcon, topBarOne.close_icon, topBarOne.url, holder.getAdapterPosition());

        // An empty close_icon means no close button, so the text gets the 16dp left inset instead.
        if (TextUtils.isEmpty(topBarOne.close_icon)) {
            holder.mContainer.setPadding(DpUtil.dip2px(context,16),0,0,0);
        } else {
            holder.mContainer.setPadding(0,0,0,0);
        }

        // The new-mark dot shows only when the item is flagged new and its red point for this id
        // is not yet read.
        if (mItem.is_new) {
            holder.mMarkIcon.setVisibility(new TopBarItemRedPoint(mItem.id).isRead() ? View.GONE : View.VISIBLE);
        } else {
            holder.mMarkIcon.setVisibility(View.GONE);
        }

        // Icons are optional: an empty URL hides the view. Otherwise the image loads
        // center-cropped, with the built-in drawable as both placeholder and error image.
        if (TextUtils.isEmpty(topBarOne.left_icon)) {
            holder.mLeftIcon.setVisibility(View.GONE);
        } else {
            holder.mLeftIcon.setVisibility(View.VISIBLE);
            CydetecImageLoader.loadCenterCrop(
                    context,
                    topBarOne.left_icon,
                    R.drawable.chatui_ic_msg_status_abnormal_big,
                    R.drawable.chatui_ic_msg_status_abnormal_big,
                    holder.mLeftIcon);
        }
        if (TextUtils.isEmpty(topBarOne.right_icon)) {
            holder.mRightIcon.setVisibility(View.GONE);
        } else {
            holder.mRightIcon.setVisibility(View.VISIBLE);
            CydetecImageLoader.loadCenterCrop(
                    context,
                    topBarOne.right_icon,
                    R.drawable.chatui_icon_arrow_right_red,
                    R.drawable.chatui_icon_arrow_right_red,
                    holder.mRightIcon);
        }
        // Empty content hides the text view entirely.
        if (TextUtils.isEmpty(topBarOne.content)) {
            holder.mContentTv.setVisibility(View.GONE);
        } else {
            holder.mContentTv.setVisibility(View.VISIBLE);
            // font_color must be a string Color.parseColor accepts, for example "#FF3366". A null
            // or malformed value throws and is ignored here, leaving the text color from an
            // earlier bind.
            try {
                int color = Color.parseColor(topBarOne.font_color);
                holder.mContentTv.setTextColor(color);
            } catch (Exception e) {
            }
            // Content is rendered as HTML, so tags in the payload become styled text.
            holder.mContentTv.setText(Html.fromHtml(topBarOne.content));
        }
    }

    /**
     * 检查静音模式
     */
    private boolean isSilentVolumeCheck(Context context, TopBarOneViewHolder holder, TopBarInfo.Item item) {
        // The silent-volume row has no row click and no right arrow; only the close button, when
        // allowed, reacts.
        if(TextUtils.equals("silent_volume_check",item.id)){
            holder.mContainer.setBackgroundColor(context.getResources().getColor(R.color.chatui_topbar_pink_bg));
            String text = context.getString(R.string.chatui_chat_silence_prompt);
            holder.mRightIcon.setVisibility(View.GONE);
            holder.mMarkIcon.setVisibility(View.GONE);
            holder.mContentTv.setTextColor(context.getResources().getColor(R.color.chatui_topbar_pink_bg_text_color));
            holder.mLeftIcon.setImageResource(R.drawable.chatui_icon_silent_volume);
            holder.mContentTv.setText(text);

            if (mItem.canClose) {
                holder.mCloseIcon.setVisibility(View.VISIBLE);
                holder.mCloseIcon.setImageResource(R.drawable.chatui_top_bar_close_icon);
                holder.mCloseIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Persists this row's own close flag for the current user before logging
                        // the close and removing the row.
                        ChatUiSp.getInstance().setSilentVolumeCheckCloseConfig(ConvUiHelper.getMyUserId());
                        ChatUiSdk.getChatStatisticalAnalysisDependency().onChatTopBarCloseEvent(mItem.convBean, "android.settings.SILENT_VOLUME_CHECK",mItem.id);
                        mCallback.onCloseTopBarItem(mItem.id, holder.getAdapterPosition(), mItem.isRelated);
                    }
                });
                holder.mContainer.setPadding(0,0,0,0);
            } else {
                holder.mCloseIcon.setVisibility(View.GONE);
                holder.mContainer.setPadding(DpUtil.dip2px(context,16),0,0,0);
            }
            // Returning true tells bindView this id was handled.
            return true;
        }

        return false;
    }

    /**
     * 检查忽略电池优化
     */
    private boolean isIgnoringBatteryOptimizationsSetting(Context context, TopBarOneViewHolder holder, TopBarInfo.Item item) {
        // The battery row looks like the notification row but routes its tap through
        // requestIgnoreBatteryOptimizations.
        if(TextUtils.equals("ignoring_battery_optimizations",item.id)){
            holder.mContainer.setBackgroundColor(context.getResources().getColor(R.color.chatui_topbar_pink_bg));
            String text = context.getString(R.string.chatui_chat_ignoring_battery_optimizations);
            holder.mRightIcon.setVisibility(View.VISIBLE);
            holder.mMarkIcon.setVisibility(View.GONE);
            holder.mRightIcon.setImageResource(R.drawable.chatui_icon_arrow_right_red);
            holder.mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ChatUiSdk.getChatStatisticalAnalysisDependency().onChatTopBarClickEvent(mItem.convBean,"android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS",mItem.id);
                    // The position is passed at click time so that a failed request can remove the
                    // row at its current index.
                    requestIgnoreBatteryOptimizations(context,holder.getAdapterPosition());
                }
            });
            holder.mContentTv.setTextColor(context.getResources().getColor(R.color.chatui_topbar_pink_bg_text_color));
            holder.mLeftIcon.setImageResource(R.drawable.chatui_ic_msg_status_abnormal_big);
            holder.mContentTv.setText(text);

            if (mItem.canClose) {
                holder.mCloseIcon.setVisibility(View.VISIBLE);
                holder.mCloseIcon.setImageResource(R.drawable.chatui_top_bar_close_icon);
                holder.mCloseIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The same close flag is written here and on a failed request, so manual
                        // dismissal and failure have the same lasting effect.
                        ChatUiSp.getInstance().setIgnoringBatteryOptimizationsCloseConfig(ConvUiHelper.getMyUserId());
                        ChatUiSdk.getChatStatisticalAnalysisDependency().onChatTopBarCloseEvent(mItem.convBean,"android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS",mItem.id);
                        mCallback.onCloseTopBarItem(mItem.id, holder.getAdapterPosition(), mItem.isRelated);
                    }
                });
                holder.mContainer.setPadding(0,0,0,0);
            } else {
                holder.mCloseIcon.setVisibility(View.GONE);
                holder.mContainer.setPadding(DpUtil.dip2px(context,16),0,0,0);
            }
            return true;
        }
        return false;
    }

    private boolean showUnReadMessageTip(final Context context,TopBarOneViewHolder holder,TopBarInfo.Item item) {
        // The unread-message row uses yellow text and a yellow arrow, and leaves the tap action to
        // the callback by item id.
        if (TextUtils.equals("message_noread", item.id)) {
            holder.mContainer.setBackgroundColor(context.getResources().getColor(R.color.chatui_topbar_pink_bg));
            String text = context.getString(R.string.chatui_chat_list_new_message);
            holder.mRightIcon.setVisibility(View.VISIBLE);
            holder.mMarkIcon.setVisibility(View.GONE);
            holder.mRightIcon.setImageResource(R.drawable.chatui_icon_arrow_right_yellow);
            holder.mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored when no callback was given.
                    if (null != mCallback) {
                        mCallback.onNativeTipBarClick(item.id);
                    }
                }
            });
            holder.mContentTv.setTextColor(context.getResources().getColor(R.color.chatui_topbar_yello_bg_text_color));
            holder.mLeftIcon.setImageResource(R.drawable.chatui_ic_msg_status_message_new);
            holder.mContentTv.setText(text);

            if (mItem.canClose) {
                holder.mCloseIcon.setVisibility(View.VISIBLE);
                holder.mCloseIcon.setImageResource(R.drawable.chatui_top_bar_close_icon);
                holder.mCloseIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The unread row's close stores no flag in ChatUiSp; it only asks the
                        // callback to remove the row.
                        mCallback.onCloseTopBarItem(mItem.id, holder.getAdapterPosition(), mItem.isRelated);
                    }
                });
                holder.mContainer.setPadding(0,0,0,0);
            } else {
                holder.mCloseIcon.setVisibility(View.GONE);
                holder.mContainer.setPadding(DpUtil.dip2px(context,16),0,0,0);
            }
            return true;
        }
        return false;
    }


    @Override
    public void explore(RecyclerView.ViewHolder holder, TopBarBaseItem item, int position) {
        if (TextUtils.equals("notify_setting",mItem.id)) {
            ChatUiSdk.getChatStatisticalAnalysisDependency()
                    .onChatTopBarAppearEvent(mItem.convBean,"android.settings.APPLICATION_DETAILS_SETTINGS",mItem.id);
        } else if(TextUtils.equals("ignoring_battery_optimizations",item.mItem.id)){
            ChatUiSdk.getChatStatisticalAnalysisDependency()
                    .onChatTopBarAppearEvent(mItem.convBean,"android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS",mItem.id);
        } else if(TextUtils.equals("silent_volume_check",item.mItem.id)){
            ChatUiSdk.getChatStatisticalAnalysisDependency()
                    .onChatTopBarAppearEvent(mItem.convBean,"android.settings.SILENT_VOLUME_CHECK",mItem.id);
        } else{
            ChatUiSdk.getChatStatisticalAnalysisDependency()
                    .onChatTopBarAppearEvent(mItem.convBean, item.mItem.url,mItem.id);
        }
    }

    /**
     * 请求忽略电池优化，失败时关闭该提示栏
     */
    public void requestIgnoreBatteryOptimizations(Context context,int adapterPosition) {
        try {
            Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
            intent.setData(Uri.parse("package:" + context.getApplicationContext().getPackageName()));
            // NEW_TASK is required because the context may be non-Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }catch (Exception e){
            ChatUiSp.getInstance().setIgnoringBatteryOptimizationsCloseConfig(ConvUiHelper.getMyUserId());
            mCallback.onCloseTopBarItem(mItem.id, adapterPosition, mItem.isRelated);
            Logg.e(TAG,"requestIgnoreBatteryOptimizations error",e);
        }
    }

    /**
     * Holds the views this row type adds; mContainer and mCloseIcon come from
     * TopBarBaseViewHolder.
     */
    public static class TopBarOneViewHolder extends TopBarBaseViewHolder {
        public final ImageView mLeftIcon;
        public final TextView mContentTv;
        public final ImageView mRightIcon;
        public final ImageView mMarkIcon;

        public TopBarOneViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder and reused on every bind, which is why
            // bindView must set or reset every property it relies on.
            mLeftIcon = ViewHelper.findView(itemView, R.id.iv_chat_top_bar_icon);
            mContentTv = ViewHelper.findView(itemView, R.id.tv_chat_top_bar_notice_text);
            mRightIcon = ViewHelper.findView(itemView, R.id.btn_chat_top_bar_read_more);
            mMarkIcon = ViewHelper.findView(itemView, R.id.icon_mark_new);
        }
    }
}
