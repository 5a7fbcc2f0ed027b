package com.cydetec.sdk.chatui.conv.chat.topbar.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.CardDialogModel;
import com.cydetec.sdk.chatui.conv.bean.TopBarInfo;
import com.cydetec.sdk.chatui.conv.bean.TopBarTwo;
import com.cydetec.sdk.chatui.conv.chat.topbar.TopBarNewLayout;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.DpUtil;
import com.cydetec.sdk.chatui.util.EvaluationHelper;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.SafeSpannableStringBuilder;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.ChatImageView;
import com.cydetec.sdk.chatui.view.RoundTextView;

/**
 * Top-bar entry of type 2: optional icon and icon label, a title with a coloured label, two
 * subtitles and an optional action button.
 */
public class TopBarTwoItem extends TopBarBaseItem<TopBarTwoItem.TopBarTwoViewHolder> {
    /**
     * Passed to the scheme handler when the action button opens a non-evaluation link.
     */
    public TopBarNewLayout.TopBarNotifyCallback mNotifyCallback;

    public TopBarTwoItem(TopBarInfo.Item item, ITopBarBanner callback, TopBarNewLayout.TopBarNotifyCallback notifyCallback) {
        super(item, callback);
        mNotifyCallback = notifyCallback;
    }

    public static TopBarBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatui_chat_top_bar_two_item, parent, false);
        return new TopBarTwoViewHolder(view);
    }

    @Override
    public void bindView(TopBarTwoViewHolder holder, int position) {
        // If the JSON does not parse, binding stops and the recycled holder keeps its old content.
        final TopBarTwo topBarTwo = JsonUtil.fromJson(mItem.item, TopBarTwo.class);
        if (topBarTwo == null) {
            return;
        }
        final Context context = holder.itemView.getContext();

        // 初始化容器
        initContainer(holder.mContainer, topBarTwo.url, topBarTwo.jump_type, null);
        // The close icon uses the adapter position at bind time, which is NO_POSITION if the
        // holder is not yet attached.
        initCloseIcon(holder.mCloseIcon, topBarTwo.close_icon, topBarTwo.url, holder.getAdapterPosition());
        // Without a close icon the left padding is 16dp; with one it is 0, so the icon sits at the
        // left edge.
        if (TextUtils.isEmpty(topBarTwo.close_icon)) {
            holder.mContainer.setPadding(DpUtil.dip2px(context, 16), DpUtil.dip2px(context, 16), DpUtil.dip2px(context, 16), DpUtil.dip2px(context, 16));
        } else {
            holder.mContainer.setPadding(0, DpUtil.dip2px(context, 16), DpUtil.dip2px(context, 16), DpUtil.dip2px(context, 16));
        }
        // 左侧头像
        if (TextUtils.isEmpty(topBarTwo.icon)) {
            holder.mLeftImg.setVisibility(View.GONE);
        } else {
            holder.mLeftImg.setVisibility(View.VISIBLE);
            CydetecImageLoader.loadCenterCrop(context, topBarTwo.icon, R.drawable.chatui_default_image, R.drawable.chatui_default_image, holder.mLeftImg);
        }

        if (TextUtils.isEmpty(topBarTwo.icon_label)) {
            holder.mIvIconLabel.setVisibility(View.GONE);
        } else {
            holder.mIvIconLabel.setVisibility(View.VISIBLE);
            CydetecImageLoader.loadCenterCrop(context, topBarTwo.icon_label, R.drawable.chatui_default_image, R.drawable.chatui_default_image, holder.mIvIconLabel);
        }

        // 标题
        SafeSpannableStringBuilder title = new SafeSpannableStringBuilder(StringUtil.trim(topBarTwo.title));
        // The label is appended after a single space, so the title reads "title label" even when
        // the title itself is empty.
        if (topBarTwo.title_label != null
                && !TextUtils.isEmpty(topBarTwo.title_label.text)) {
            SafeSpannableStringBuilder labelSpan = new SafeSpannableStringBuilder(StringUtil.trim(topBarTwo.title_label.text));
            if (!TextUtils.isEmpty(topBarTwo.title_label.text_color)) {
                try {
                    // Color.parseColor throws on a malformed string; the label then falls back to
                    // the green resource color.
                    int color = Color.parseColor(topBarTwo.title_label.text_color);
                    labelSpan.setSpan(new ForegroundColorSpan(color), 0, labelSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    // parse color exception
                    labelSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chatui_green_19c767)), 0, labelSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } else {
                labelSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chatui_green_19c767)), 0, labelSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            title.append(" ").append(labelSpan);
        }

        // Hidden when both the trimmed title and the label are empty.
        holder.mTitleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        holder.mTitleTv.setText(title);

        // 描述文字1
        if (StringUtil.isBlanks(topBarTwo.sub_title1)) {
            holder.mSubTitleTv1.setVisibility(View.GONE);
        } else {
            holder.mSubTitleTv1.setVisibility(View.VISIBLE);
            holder.mSubTitleTv1.setText(StringUtil.trim(topBarTwo.sub_title1));
        }

        // 描述文字2
        if (StringUtil.isBlanks(topBarTwo.sub_title2)) {
            holder.mSubTitleTv2.setVisibility(View.GONE);
        } else {
            holder.mSubTitleTv2.setVisibility(View.VISIBLE);
            holder.mSubTitleTv2.setText(StringUtil.trim(topBarTwo.sub_title2));
        }

        // Action Button
        if (topBarTwo.button == null || StringUtil.isBlanks(topBarTwo.button.text)) {
            holder.mActionButton.setVisibility(View.GONE);
        } else {
            holder.mActionButton.setVisibility(View.VISIBLE);
            holder.mActionButton.setText(StringUtil.trim(topBarTwo.button.text));

            // On an empty or malformed color the stroke color is left as it was, which may be the
            // value from a previous bind.
            try {
                int color = Color.parseColor(topBarTwo.button.bg_color);
                holder.mActionButton.setStrokeColor(color);
            } catch (Exception e) {
                // 颜色解析异常
            }

            try {
                int color = Color.parseColor(topBarTwo.button.text_color);
                holder.mActionButton.setTextColor(color);
            } catch (Exception e) {
                // 颜色解析异常
            }
            // The listener is only set when an action exists; otherwise a listener from an earlier
            // bind of this holder is cleared.
            if (!TextUtils.isEmpty(topBarTwo.button.action)) {
                holder.mActionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click event is logged before the action is handled.
                        ChatUiSdk.getChatStatisticalAnalysisDependency().onChatTopBarBtnClickEvent(mItem.convBean, topBarTwo.button.action, mItem.id);
                        // Evaluation schemes open the NPS dialog built from action_data instead of
                        // going through the generic scheme handler.
                        if (SchemeUtil.isShowEvaluationScheme(topBarTwo.button.action)) {
                            // 评价 dialog
                            EvaluationHelper.showNPSEvaluationDialog(context, JsonUtil.fromJson(topBarTwo.button.action_data, CardDialogModel.class));
                        } else {
                            SchemeUtil.handUrlSchemeClick(context, null, topBarTwo.button.action, mNotifyCallback);
                        }
                    }
                });
            } else {
                holder.mActionButton.setOnClickListener(null);
            }
        }

        ViewGroup.LayoutParams layoutParams = holder.mOutContainer.getLayoutParams();
        // A scrolling bar needs items of one fixed height (84dp); otherwise the item takes its
        // content height.
        if (mCallback.canItemScroll()) {
            layoutParams.height = DpUtil.dip2px(context, 84);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        holder.mOutContainer.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemType() {
        // Must match the type that selects onCreateViewHolder for this class.
        return 2;
    }

    @Override
    public void explore(RecyclerView.ViewHolder vh, TopBarBaseItem item, int position) {
        ChatUiSdk.getChatStatisticalAnalysisDependency().onChatTopBarAppearEvent(mItem.convBean, item.mItem.url, mItem.id);
    }

    public static class TopBarTwoViewHolder extends TopBarBaseViewHolder {
        public final ChatImageView mLeftImg;
        public final RoundTextView mActionButton;
        public final TextView mTitleTv;
        public final TextView mSubTitleTv1;
        public final TextView mSubTitleTv2;
        public final LinearLayout mOutContainer;
        public final ImageView mIvIconLabel;

        public TopBarTwoViewHolder(View itemView) {
            super(itemView);
            mLeftImg = ViewHelper.findView(itemView, R.id.left_img);
            mIvIconLabel = ViewHelper.findView(itemView, R.id.iv_icon_label);
            mActionButton = ViewHelper.findView(itemView, R.id.action_btn);
            mTitleTv = ViewHelper.findView(itemView, R.id.title_tv);
            mSubTitleTv1 = ViewHelper.findView(itemView, R.id.subtitle_tv_1);
            mSubTitleTv2 = ViewHelper.findView(itemView, R.id.subtitle_tv_2);
            mOutContainer = ViewHelper.findView(itemView, R.id.top_bar_outer_container);
        }
    }
}
