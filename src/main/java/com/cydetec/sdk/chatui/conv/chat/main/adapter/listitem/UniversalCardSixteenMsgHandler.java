/*
 * Renders a chat card of type sixteen into a row's detail view and binds its data each time the
 * row is shown. bindDetailView picks the source by message type: 331 parses the card bean straight
 * from the message content, and 330 gets it through UniversalCardMsgHelper with a callback that
 * refreshes the row and messages. Both paths reach setupCardView, which parses the bean's uiModel
 * JSON into a CardModelSixteen and fills the title, subtitle, item list, content text and two
 * footers. If any parse yields null, binding stops early and the holder's views keep their current
 * state.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.CardModelSixteen;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.ChatAdapter;
import com.cydetec.sdk.chatui.conv.chat.main.context.ChatContext;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.fulllist.FullListView;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.util.CollectionUtils;

/**
 * 卡片类型为16的卡片
 */
public class UniversalCardSixteenMsgHandler extends BaseCardMsgHandler<UniversalCardSixteenMsgHandler.UniversalCardSixteenViewHolder> {

    @Override
    public int detailLayoutResId() {
        return R.layout.chatui_chat_item_detail_universal_card_sixteen_content;
    }

    @Override
    public UniversalCardSixteenViewHolder newDetailViewHolder(View detailView) {
        // The holder looks up its child views by id, so every id it uses must exist in the layout
        // returned by detailLayoutResId.
        return new UniversalCardSixteenViewHolder(detailView);
    }

    @Override
    public void improveDetailViewContainer(View detailViewContainer) {
        super.improveDetailViewContainer(detailViewContainer);
        // Runs after the base call so this size wins over whatever it set; the container must
        // already carry layout params, because they are read and changed in place.
        ViewGroup.LayoutParams layoutParams = detailViewContainer.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        detailViewContainer.setLayoutParams(layoutParams);
    }

    @Override
    public void bindDetailView(Context context, final ChatContext chatContext, final ChatAdapter chatAdapter,
                                  UniversalCardSixteenViewHolder holder, final Msg msg, int position) {
        // 331: 静态卡片, 330: 可更新卡片
        if (msg.getMsgType() == 331) {
            bindStaticCardView(context, holder, msg, chatContext.getConvBean());
        } else if (msg.getMsgType() == 330) {
            // The callback captures this msg and adapter, so an update delivered later refreshes
            // the row bound now.
            SchemeUtil.NotifyCallback callback = new SchemeUtil.NotifyCallback<UniversalCardBean>() {
                @Override
                public void notifyUpdate(UniversalCardBean universalCardBean) {
                    UniversalCardMsgHelper.notifyCallbackUpdateItemAndMsgs(universalCardBean, msg, chatAdapter);
                }
            };
            bindCardView(context, holder, msg, chatContext.getConvBean(), callback);
        }
    }

    private void bindCardView(Context context, UniversalCardSixteenViewHolder holder, Msg msg,
                              ConvBean convBean, final SchemeUtil.NotifyCallback callback) {
        // The helper receives the callback as well; a null bean leaves the views as they are.
        UniversalCardBean universalCardBean = UniversalCardMsgHelper.getUniversalCardBean(msg, callback);
        if (universalCardBean == null) {
            return;
        }
        setupCardView(context, holder, universalCardBean, msg, convBean, callback);
    }

    private void bindStaticCardView(Context context, UniversalCardSixteenViewHolder holder, final Msg msg, ConvBean convBean) {
        // Static cards are parsed directly from the raw content and have no callback, so footer
        // clicks later pass null to SchemeUtil.
        UniversalCardBean universalCardBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardBean.class);
        if (universalCardBean == null) {
            return;
        }
        setupCardView(context, holder, universalCardBean, msg, convBean, null);
    }

    private void setupCardView(final Context context, UniversalCardSixteenViewHolder holder,
                               UniversalCardBean universalCardBean, final Msg msg, final ConvBean convBean, final SchemeUtil.NotifyCallback callback) {
        // uiModel is a second JSON string nested inside the bean, parsed separately into the type
        // sixteen model.
        CardModelSixteen cardModel = JsonUtil.fromJson(universalCardBean.uiModel, CardModelSixteen.class);
        if (cardModel == null) {
            return;
        }

        // Visibility is tested on the untrimmed title, so a title of only spaces keeps the view
        // visible while the trimmed text shown is blank.
        holder.mTitleTextView.setVisibility(TextUtils.isEmpty(cardModel.title) ? View.GONE : View.VISIBLE);
        holder.mTitleTextView.setText(StringUtil.trim(cardModel.title));

        if (TextUtils.isEmpty(cardModel.subtitle)) {
            holder.mSubtitleTextView.setVisibility(View.GONE);
        } else {
            holder.mSubtitleTextView.setVisibility(View.VISIBLE);
            // When the flag is set, the subtitle's HTML tags are interpreted as formatting rather
            // than shown as literal text.
            if (cardModel.isSubtitleRichText) {
                holder.mSubtitleTextView.setText(Html.fromHtml(StringUtil.trim(cardModel.subtitle)));
            } else {
                holder.mSubtitleTextView.setText(StringUtil.trim(cardModel.subtitle));
            }
        }

        // 判空和大小0，都无需显示，所以同时需要对外隐藏整条lv
        if (CollectionUtils.isEmpty(cardModel.items)) {
            holder.mItemListView.setVisibility(View.GONE);
        } else {
            holder.mItemListView.setVisibility(View.VISIBLE);
            // A fresh adapter is made on each bind, so rows from a recycled view's earlier card
            // are not reused.
            UniversalCardSixteenListAdapter adapter = new UniversalCardSixteenListAdapter(context);
            holder.mItemListView.setAdapter(adapter);
            adapter.setData(cardModel.items);
        }

        // contentText is an object that may be absent, so it is null-checked before its text is
        // read.
        if (cardModel.contentText == null || TextUtils.isEmpty(cardModel.contentText.text)) {
            holder.mContentTextView.setVisibility(View.GONE);
        } else {
            holder.mContentTextView.setVisibility(View.VISIBLE);
            holder.mContentTextView.setText(StringUtil.trim(cardModel.contentText.text));
            // Color.parseColor accepts forms such as "#FF0000" or "red"; a malformed or null
            // string throws, and the catch keeps whatever color the view already had.
            try {
                int textColor = Color.parseColor(cardModel.contentText.textColor);
                // 改掉TextView文字颜色
                holder.mContentTextView.setTextColor(textColor);
            } catch (Exception e) {
            }
        }
        // 填充footer
        initFooter(context, cardModel.footer1, msg, convBean, callback, holder.mDividerView2, holder.mFooterLayout, holder.mFooterTextView, holder.mFooterImageView);
        // The second footer pairs with divider_3, the first with divider_2, so each divider hides
        // and shows with its own footer.
        initFooter(context, cardModel.footer2, msg, convBean, callback, holder.mDividerView3, holder.mFooter2Layout, holder.mFooter2TextView, holder.mFooter2ImageView);
    }

    private void initFooter(final Context context, final CardModelSixteen.Footer footer, final Msg msg, final ConvBean convBean,
                            final SchemeUtil.NotifyCallback callback, View dividerView, LinearLayout footerLayout, TextView footerTextView,
                            ImageView footerImageView) {
        // A missing footer hides its divider too, so no stray line is left above an empty area.
        if (footer == null) {
            dividerView.setVisibility(View.GONE);
            footerLayout.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.VISIBLE);

            // The footer text is set as given, without the trim used for the other texts.
            footerTextView.setText(footer.text);
            try {
                int color = Color.parseColor(footer.textColor);
                footerTextView.setTextColor(color);
            } catch (Exception e) {
            }

            // The same arrow drawable is passed for both fallback slots, so the default arrow is
            // used while the icon loads and when loading fails.
            CydetecImageLoader.loadCenterCrop(context,
                    footer.rightIcon,
                    R.drawable.chatui_icon_arrow_right_black,
                    R.drawable.chatui_icon_arrow_right_black,
                    footerImageView);

            // With an empty action any listener set by an earlier bind of a recycled row is
            // cleared, so the old footer's action cannot fire.
            if (!TextUtils.isEmpty(footer.action)) {
                footerLayout.setOnClickListener(new View.OnClickListener() {

                    // The timestamp lives in this listener instance, so each bind that sets a new
                    // listener starts with a fresh throttle.
                    private long preClickTime = 0;

                    @Override
                    public void onClick(View v) {
                        // 1秒内的重复点击忽略
                        if (preClickTime == 0 || System.currentTimeMillis() - preClickTime >= 1000L) {
                            // Passing the callback lets an action on an updatable card refresh
                            // this row; for static cards it is null.
                            SchemeUtil.handUrlSchemeClick(context, msg, footer.action, callback);
                            // The analytics event is reported after the action is handled and only
                            // for clicks that pass the throttle, with the footer text as the
                            // button label.
                            ChatUiSdk.getChatStatisticalAnalysisDependency()
                                    .onIMCardButtonClickEvent(msg, convBean, footer.text, footer.action);
                            preClickTime = System.currentTimeMillis();
                        }
                    }
                });
            } else {
                footerLayout.setOnClickListener(null);
            }
        }
    }

    /**
     * Holds each child view found once at creation, so binds reuse the same references instead of
     * searching the view tree again.
     */
    public static class UniversalCardSixteenViewHolder {
        final TextView mTitleTextView;
        final TextView mSubtitleTextView;
        final FullListView mItemListView;
        final TextView mContentTextView;
        final View mDividerView2;
        final View mDividerView3;
        final LinearLayout mFooterLayout;
        final TextView mFooterTextView;
        final ImageView mFooterImageView;
        final LinearLayout mFooter2Layout;
        final TextView mFooter2TextView;
        final ImageView mFooter2ImageView;

        public UniversalCardSixteenViewHolder(View deatilView) {
            mTitleTextView = ViewHelper.findView(deatilView, R.id.tv_title);
            mSubtitleTextView = ViewHelper.findView(deatilView, R.id.tv_subtitle);
            mItemListView = ViewHelper.findView(deatilView, R.id.lv_items);
            mContentTextView = ViewHelper.findView(deatilView, R.id.tv_content);
            mDividerView2 = ViewHelper.findView(deatilView, R.id.divider_2);
            mDividerView3 = ViewHelper.findView(deatilView, R.id.divider_3);
            mFooterLayout = ViewHelper.findView(deatilView, R.id.footer_ll);
            mFooterTextView = ViewHelper.findView(deatilView, R.id.footer_text);
            mFooterImageView = ViewHelper.findView(deatilView, R.id.footer_icon);
            mFooter2Layout = ViewHelper.findView(deatilView, R.id.footer2_ll);
            mFooter2TextView = ViewHelper.findView(deatilView, R.id.footer2_text);
            mFooter2ImageView = ViewHelper.findView(deatilView, R.id.footer2_icon);

        }
    }
}
