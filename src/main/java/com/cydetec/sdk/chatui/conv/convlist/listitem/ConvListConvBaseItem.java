/*
 * Provides the shared base for ordinary conversation rows, view type 0. It inflates the common row
 * layout into a holder that looks up every child view once. On each bind it reapplies top margins,
 * hides the tags and location container, picks the background from the stick-top state and the
 * adapter's clicked position, and installs click and long-click listeners. Those listeners forward
 * to the subclass's View callbacks. The activity context is kept only through a SoftReference that
 * each bind refreshes, and checkActivityContext reports whether it is still available.
 */
package com.cydetec.sdk.chatui.conv.convlist.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.conv.convlist.ConversationListAdapter;
import com.cydetec.sdk.chatui.util.DpUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.FlowLayout;
import com.cydetec.sdk.chatui.view.RoundTextView;

import java.lang.ref.SoftReference;

public abstract class ConvListConvBaseItem implements View.OnClickListener, View.OnLongClickListener, IConvListItem {
    /**
     * A SoftReference can be cleared by the garbage collector, so callers should go through
     * checkActivityContext before using it.
     */
    protected SoftReference<Context> mActivityContext;

    @Override
    public final int getItemViewType() {
        // Final so every subclass shares type 0, which matches the holder built by
        // onCreateViewHolder below.
        return 0;
    }

    public static RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent, ConversationListAdapter convListAdapter) {
        View view = layoutInflater.inflate(R.layout.chatui_fragment_conversation_list_item, parent, false);
        return new ConvItemViewHolder(view, convListAdapter);
    }

    @Override
    public void onBindViewHolder(Context activityContext, Context appContext, RecyclerView.ViewHolder holderObj, final int position, SearchContext searchContext) {
        // hold activity context
        mActivityContext = new SoftReference<>(activityContext);
        final ConvItemViewHolder holder = (ConvItemViewHolder) holderObj;

        // Margins are converted from dp with appContext's density and reapplied on every bind: 9
        // dp for the title and 12 dp for the timestamp.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.mTitleContainer.getLayoutParams();
        params.topMargin = DpUtil.dip2px(appContext, 9);
        holder.mTitleContainer.setLayoutParams(params);
        params = (ViewGroup.MarginLayoutParams) holder.timestampTextView.getLayoutParams();
        params.topMargin = DpUtil.dip2px(appContext, 12);
        holder.timestampTextView.setLayoutParams(params);
        // Hidden on every bind, so a recycled holder never shows a stale container.
        holder.mTagsLocContainer.setVisibility(View.GONE);

        // Four cases: pinned or not, times clicked or not. Only the stick-top flag changes which
        // selector drawable is used. The clicked row gets the same flat color either way.
        if (isStickTop()) {
            if (holder.mAdapter.getCurrentClickedPosition() != position) {
                holder.containerView.setBackgroundResource(R.drawable.chatui_conversation_list_sticktop_item_selector);
            } else {
                holder.containerView.setBackgroundColor(holderObj.itemView.getContext().getResources().getColor(R.color.chatui_im_notification_bg));
            }
        } else {
            if (holder.mAdapter.getCurrentClickedPosition() != position) {
                holder.containerView.setBackgroundResource(R.drawable.chatui_conversation_list_item_selector);
            } else {
                holder.containerView.setBackgroundColor(holderObj.itemView.getContext().getResources().getColor(R.color.chatui_im_notification_bg));
            }
        }

        // Listeners are recreated on each bind and capture this item and the position it was bound
        // at.
        holder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the clicked position in the shared adapter before delegating. Nothing is
                // notified here, so the highlight color appears only when the row is next bound.
                holder.mAdapter.setCurrentClickedPosition(position);
                ConvListConvBaseItem.this.onClick(view);
            }
        });
        holder.containerView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The subclass's return value decides whether the long press is consumed.
                return ConvListConvBaseItem.this.onLongClick(view);
            }
        });
    }

    public abstract boolean isStickTop();

    public boolean checkActivityContext() {
        // False when this item was never bound or its soft reference has been cleared.
        return mActivityContext != null && mActivityContext.get() != null;
    }


    public static class ConvItemViewHolder extends RecyclerView.ViewHolder {
        public View containerView;
        public ImageView avatarImageView;
        public TextView avatarUnReadCountTextView;
        public View avatarRedPointView;
        public TextView agentNameTextView;
        public TextView orgNameTextView;
        public TextView timestampTextView;
        public TextView chatContentTextView;
        public ImageView markIconImageView;

        public ImageView avatarBottomImageView;
        public RoundTextView avatarBottomTextView;

        public LinearLayout mTitleContainer;
        public FlowLayout mTagsLocContainer;
        /**
         * The list adapter shared by all rows. It holds the single clicked position that bind
         * compares against.
         */
        protected ConversationListAdapter mAdapter;

        public ConvItemViewHolder(View itemView, ConversationListAdapter adapter) {
            super(itemView);
            containerView = ViewHelper.findView(itemView, R.id.conversation_list_item_container);
            avatarImageView = ViewHelper.findView(itemView, R.id.iv_avatar_image);
            avatarRedPointView = ViewHelper.findView(itemView, R.id.view_conv_list_avatar_red_point);
            avatarUnReadCountTextView = ViewHelper.findView(itemView, R.id.tv_avatar_unread_count);
            agentNameTextView = ViewHelper.findView(itemView, R.id.tv_agent_name);
            orgNameTextView = ViewHelper.findView(itemView, R.id.tv_org_name);
            timestampTextView = ViewHelper.findView(itemView, R.id.tv_timestamp);
            chatContentTextView = ViewHelper.findView(itemView, R.id.tv_chat_content);
            markIconImageView = ViewHelper.findView(itemView, R.id.iv_mark_icon);
            avatarBottomImageView = ViewHelper.findView(itemView, R.id.iv_avatar_bottom_icon);
            avatarBottomTextView = ViewHelper.findView(itemView, R.id.tv_avatar_bottom_text);

            mAdapter = adapter;

            //标签+位置
            mTagsLocContainer = ViewHelper.findView(itemView, R.id.chatui_tags_loc_container);
            mTitleContainer = ViewHelper.findView(itemView, R.id.title_container);
        }
    }

}
