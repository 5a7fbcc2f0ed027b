/*
 * Renders the top header of a group conversation detail list: the group avatar and name from a
 * ConvBean, plus an optional description, text colours and background image from the group
 * config's homepage section. onBindViewHolder first applies default dark text colours and then
 * overrides them from the config when the homepage type is 1. For that type it also loads the
 * background image asynchronously with Glide. setGroupConvConfig can replace the config, and the
 * new value is read the next time the row is bound.
 */
package com.cydetec.sdk.chatui.conv.group.detail.listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ColorParseUtil;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.GroupConvConfig;

public class GroupDetaileTopHeader implements View.OnClickListener, IGroupConvDetailListItem {

    /**
     * Inflates the header layout unattached and wraps it in the ViewHolder whose fields
     * onBindViewHolder fills.
     */
    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatui_item_group_detaile_top_header, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Either field may be null: binding skips the avatar, name and default colours when mConvBean
     * is null, and hides the description when the config or its homepage is missing.
     */
    private ConvBean mConvBean;
    private GroupConvConfig mGroupConvConfig;

    public GroupDetaileTopHeader(ConvBean convBean, GroupConvConfig groupConvConfig) {
        this.mConvBean = convBean;
        this.mGroupConvConfig = groupConvConfig;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Context mContext = viewHolder.rootView.getContext();
        if (this.mConvBean != null) {
            ConvUiHelper.loadAvatar(viewHolder.rootView.getContext(), mConvBean.avatarUrl, viewHolder.tvGroupImage, R.dimen.chatui_chat_groupdetail_head_width, R.dimen.chatui_chat_groupdetail_head_width, false);
            viewHolder.tvGroupName.setText(mConvBean.name);
            // Both texts get the default colour first, whenever mConvBean is present, so a reused
            // holder drops colours set by an earlier config. The type 1 branch below may then
            // override them.
            viewHolder.tvGroupName.setTextColor(mContext.getResources().getColor(R.color.chatui_black_222222));
            viewHolder.tvGroupDesc.setTextColor(mContext.getResources().getColor(R.color.chatui_black_222222));
        }
        if (mGroupConvConfig != null && mGroupConvConfig.homepage != null) {
            if (mGroupConvConfig.homepage.type == 1) {
                // Empty colour strings are skipped and keep the default, and ColorParseUtil
                // receives a fallback colour resource. For the description that fallback is gray
                // 999999, not the black set above.
                if (!TextUtils.isEmpty(mGroupConvConfig.homepage.conv_title_color)) {
                    viewHolder.tvGroupName.setTextColor(ColorParseUtil.parseColor(mContext, mGroupConvConfig.homepage.conv_title_color, R.color.chatui_black_222222));
                }
                if (!TextUtils.isEmpty(mGroupConvConfig.homepage.conv_desc_color)) {
                    viewHolder.tvGroupDesc.setTextColor(ColorParseUtil.parseColor(mContext, mGroupConvConfig.homepage.conv_desc_color, R.color.chatui_gray_999999));
                }
            }
            // Visibility is set in both branches so a reused holder never keeps an old
            // description, and an empty or null description hides the view.
            if (!TextUtils.isEmpty(mGroupConvConfig.homepage.description)) {
                viewHolder.tvGroupDesc.setVisibility(View.VISIBLE);
                viewHolder.tvGroupDesc.setText(mGroupConvConfig.homepage.description);
            } else {
                viewHolder.tvGroupDesc.setVisibility(View.GONE);
            }
            // Only homepage type 1 loads a background, so any other type keeps the layout's own
            // background and height.
            if (mGroupConvConfig.homepage.type == 1) {
                // Glide decodes the image as a Bitmap and calls onResourceReady later on the main
                // thread, after onBindViewHolder has already returned.
                Glide.with(mContext)
                        .asBitmap()
                        .load(mGroupConvConfig.homepage.background)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                if (resource != null) {
                                    viewHolder.llHeaderContainer.setBackground(new BitmapDrawable(viewHolder.llHeaderContainer.getResources(), resource));
                                    // The cast expects the container's parent in the header layout
                                    // to be a RelativeLayout. The height grows to the 172dp
                                    // dimension only once an image has loaded, and the
                                    // rounded-corner view appears with it.
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.llHeaderContainer.getLayoutParams();
                                    layoutParams.height = (int) mContext.getResources().getDimension(R.dimen.chatui_dimen_172dp);
                                    viewHolder.llHeaderContainer.setLayoutParams(layoutParams);
                                    viewHolder.viewRoundCorner.setVisibility(View.VISIBLE);
                                }
                            }
                        });
            }
        } else {
            // With no config or homepage section, no description is shown, and colours and
            // background stay as set above or by the layout.
            viewHolder.tvGroupDesc.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Only the root listener is cleared, because binding sets no listeners on this header.
        viewHolder.rootView.setOnClickListener(null);
    }

    /**
     * Does not rebind: the new config takes effect on the next onBindViewHolder call.
     */
    public void setGroupConvConfig(GroupConvConfig groupConvConfig) {
        this.mGroupConvConfig = groupConvConfig;
    }

    @Override
    public int getItemViewType() {
        // View type 4 marks the header row for RecyclerView, distinct from the member row's 3.
        return 4;
    }

    @Override
    public void onClick(View v) {
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {

        final View rootView;

        //头像
        final ImageView tvGroupImage;

        final TextView tvGroupDesc;

        final TextView tvGroupName;

        final LinearLayout llHeaderContainer;

        final View viewRoundCorner;

        private ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            tvGroupImage = rootView.findViewById(R.id.chatui_groupdetaile_head);
            tvGroupDesc = rootView.findViewById(R.id.chatui_groupdetaile_desc);
            tvGroupName = rootView.findViewById(R.id.chatui_groupdetaile_name);
            llHeaderContainer = rootView.findViewById(R.id.chatui_head_container);
            viewRoundCorner = rootView.findViewById(R.id.chatui_groupdetaile_vim_roundcorner);
        }
    }
}
