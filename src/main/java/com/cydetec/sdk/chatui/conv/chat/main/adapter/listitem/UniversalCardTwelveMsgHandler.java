/*
 * Renders the detail of a "twelve" universal card message in the chat list. It reuses the parent's
 * eight-card rendering and adds a summary section and a collapsible content area. bindDetailView
 * picks where the card comes from by message type, and both routes end in initTwelveCardDetail.
 * That method parses the bean's uiModel into a CardModelTwelve and sets the summary and fold views
 * from it. Tapping the fold bar flips the fold flag, writes the re-serialized model back into the
 * message and redraws the row, so the next bind reads the new state from the message rather than
 * from the view holder.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.CardModelTwelve;
import com.cydetec.sdk.chatui.conv.bean.DetailLabel;
import com.cydetec.sdk.chatui.conv.bean.FoldConfig;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.ChatAdapter;
import com.cydetec.sdk.chatui.conv.chat.main.context.ChatContext;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.exception.IMException;

public class UniversalCardTwelveMsgHandler extends UniversalCardEightMsgHandler {
    /**
     * An instance field built from getClass(), so a subclass logs under its own simple name; the
     * error log in setupExternal uses it.
     */
    protected String TAG = getClass().getSimpleName();

    @Override
    public int detailLayoutResId() {
        return R.layout.chatui_chat_item_detail_universal_card_twelve_content;
    }

    @Override
    public UniversalCardTwelveViewHolder newDetailViewHolder(View convertView) {
        return new UniversalCardTwelveViewHolder(convertView);
    }

    @Override
    public void bindDetailView(Context context, final ChatContext chatContext, final ChatAdapter chatAdapter, UniversalCardEightViewHolder holder, final Msg msg, final int position) {
        // 331: static card, 330: card loaded through the helper
        if (msg.getMsgType() == 331) {
            bindStaticCardTwelveView(context, chatAdapter, position, holder, msg, chatContext.getConvBean());
        } else if (msg.getMsgType() == 330) {
            // The bean helper can later hand a newer bean to this callback, which passes it, with
            // the message and adapter, to notifyCallbackUpdateItemAndMsgs.
            bindCardTwelveView(context, chatAdapter, position, holder, msg, chatContext.getConvBean(), new SchemeUtil.NotifyCallback<UniversalCardBean>() {
                @Override
                public void notifyUpdate(UniversalCardBean universalCardBean) {
                    UniversalCardMsgHelper.notifyCallbackUpdateItemAndMsgs(universalCardBean, msg, chatAdapter);
                }
            });
        }
    }

    void bindCardTwelveView(Context context, ChatAdapter chatAdapter, int position, UniversalCardEightViewHolder holder, Msg msg, ConvBean convBean, SchemeUtil.NotifyCallback<UniversalCardBean> notifyCallback) {
        // Whatever bean is returned here, including null, is rendered at once; notifyCallback is
        // the route by which a later bean arrives.
        UniversalCardBean universalCardBean = UniversalCardMsgHelper.getUniversalCardBean(msg, notifyCallback);
        initTwelveCardDetail(context, chatAdapter, position, holder, msg, convBean, universalCardBean);
    }

    void bindStaticCardTwelveView(Context context, ChatAdapter chatAdapter, int position, UniversalCardEightViewHolder holder, Msg msg, ConvBean convBean) {
        // The whole message content is read as UniversalCardBean JSON; if parsing yields null,
        // only the parent's eight-card binding runs.
        UniversalCardBean universalCardBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardBean.class);
        initTwelveCardDetail(context, chatAdapter, position, holder, msg, convBean, universalCardBean);
    }

    public void initTwelveCardDetail(final Context context, final ChatAdapter chatAdapter, final int position, UniversalCardEightViewHolder eightHolder, final Msg msg, ConvBean convBean, final UniversalCardBean universalCardBean) {
        // The parent binding runs before the null checks, so the shared eight-card views are set
        // even when there is no bean or no twelve model; in those cases the twelve-specific views
        // keep whatever a recycled row last showed.
        super.initEightCardDetail(context, eightHolder, msg, convBean, universalCardBean);
        if (universalCardBean == null) {
            return;
        }
        // uiModel is parsed again on every bind, and the click handler below changes this fresh
        // copy and serializes it back into the bean, so the message content is the only lasting
        // place the fold state is kept.
        final CardModelTwelve cardModelTwelve = JsonUtil.fromJson(universalCardBean.uiModel, CardModelTwelve.class);
        if (cardModelTwelve == null) {
            return;
        }

        UniversalCardTwelveViewHolder holder = (UniversalCardTwelveViewHolder) eightHolder;
        DetailLabel summary = cardModelTwelve.summary;
        if (summary == null) {
            holder.mSummaryTitle.setVisibility(View.GONE);
            holder.mSummaryPanel.setVisibility(View.GONE);
        } else {
            // An empty title hides only the title view; the panel is still filled from both cell
            // lists by initDetailItems.
            holder.mSummaryTitle.setVisibility(TextUtils.isEmpty(summary.title) ? View.GONE : View.VISIBLE);
            holder.mSummaryTitle.setText(summary.title);
            initDetailItems(summary.double_cells, summary.single_cells, holder.mSummaryPanel, context);
        }

        final FoldConfig foldConfig = cardModelTwelve.fold_config;
        // Without a fold config the content container gets new MATCH_PARENT/WRAP_CONTENT params,
        // undoing a fixed height a recycled row may carry from a folded card.
        if (foldConfig == null) {
            holder.mFoldConfigDivider.setVisibility(View.GONE);
            holder.mFoldConfigLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.mContentLayout.setLayoutParams(params);
            holder.mGradientView.setVisibility(View.GONE);
        } else {
            holder.mFoldConfigDivider.setVisibility(View.VISIBLE);
            holder.mFoldConfigLayout.setVisibility(View.VISIBLE);
            // The listener captures this bind's foldConfig, model, bean, message and position; the
            // position used for the redraw is the one the row had when it was bound.
            holder.mFoldConfigLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 折叠状态改变
                    foldConfig.is_folded = !foldConfig.is_folded;
                    cardModelTwelve.fold_config = foldConfig;
                    universalCardBean.uiModel = JsonUtil.toJsonObject(cardModelTwelve);
                    // Type 331 keeps the UniversalCardBean directly as the message content, while
                    // other types wrap it as the cardData string inside a UniversalCardMsgBean, so
                    // the re-serialization must match the wrapping or the next parse fails.
                    // If the wrapper cannot be parsed, the toggled fold state stays only in
                    // these in-memory objects and the row is not refreshed.
                    if (!UniversalCardMsgHelper.setCardBean(msg, universalCardBean)) {
                        return;
                    }
                    // The redraw rebinds from the message; for example, a card bound folded and
                    // tapped comes back with is_folded false and goes through the expanded branch,
                    // showing the fold label, the up arrow and wrap-content height.
                    chatAdapter.notifyItemChanged(position);
                }
            });

            // Folded shows the unfold label with a down arrow, clips the content to a fixed height
            // and overlays the gradient.
            if (foldConfig.is_folded) { // true 折叠状态
                // 折叠文案
                holder.mFoldConfigTv.setText(context.getResources().getString(R.string.chatui_top_bar_collapsible_unfold));
                // 折叠箭头
                holder.mFoldConfigImage.setImageResource(R.drawable.chatui_ic_card_brow_down);
                // 设置卡片高度
                LinearLayout.LayoutParams contentLayoutLayoutParams = (LinearLayout.LayoutParams) holder.mContentLayout.getLayoutParams();
                // fold_height_limit is treated as dp and converted to pixels; the container's
                // existing params are cast to LinearLayout.LayoutParams, so its parent in the
                // layout must be a LinearLayout.
                contentLayoutLayoutParams.height = DensityUtil.dip2px(context, foldConfig.fold_height_limit);
                holder.mContentLayout.setLayoutParams(contentLayoutLayoutParams);
                // 设置渐变色
                holder.mGradientView.setVisibility(View.VISIBLE);
            } else { // 展开状态
                holder.mFoldConfigTv.setText(context.getResources().getString(R.string.chatui_top_bar_collapsible_fold));
                holder.mFoldConfigImage.setImageResource(R.drawable.chatui_ic_card_brow_up);
                // A new params object, like in the no-config case, replaces the fixed folded
                // height, and any margins on the old params are dropped with it.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.mContentLayout.setLayoutParams(params);
                holder.mGradientView.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public void setupExternal(Context context, ChatContext chatContext, final ChatAdapter chatAdapter, LinearLayout externalLayout, ImageView externalImg, TextView externalTv, final Msg msg, final int position) {
        // Unlike bindDetailView, this reads the bean through getCardBean for every message type; a
        // null bean or a uiModel that does not parse leaves the external views untouched.
        UniversalCardBean universalCardBean = UniversalCardMsgHelper.getCardBean(msg);
        if (universalCardBean == null) {
            return;
        }
        final CardModelTwelve cardModelTwelve = JsonUtil.fromJson(universalCardBean.uiModel, CardModelTwelve.class);
        if (cardModelTwelve == null) {
            return;
        }
        bindCardEightExternalView(context, externalLayout, externalImg, externalTv, chatContext.getConvBean(), msg, universalCardBean, cardModelTwelve, new SchemeUtil.NotifyCallback<UniversalCardBean>() {
            @Override
            public void notifyUpdate(UniversalCardBean universalCardBean) {
                // Like the fold toggle, this update stores the bean in the form that matches the
                // message type, and it persists it through updateLocalMsg. The row refreshes only after the local write
                // succeeds; on failure it is only logged.
                if (!UniversalCardMsgHelper.setCardBean(msg, universalCardBean)) {
                    return;
                }
                // The refresh runs only from onResponse, after the local write is reported, and
                // uses the position captured when setupExternal ran.
                IM.getInstance().updateLocalMsg(msg, new CallBackListener<Msg>() {
                    @Override
                    public void onResponse(Msg msg) {
                        chatAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onError(IMException exception) {
                        Logg.e(TAG, "updateLocalMsg error", exception);
                    }
                });
            }
        });
    }

    /**
     * Adds the summary and fold views to the eight-card holder; initTwelveCardDetail sets all of
     * them, except on an early return.
     */
    static class UniversalCardTwelveViewHolder extends UniversalCardEightViewHolder {
        final TextView mSummaryTitle;
        final LinearLayout mSummaryPanel;
        final View mFoldConfigDivider;// 分割线
        final LinearLayout mFoldConfigLayout;// 圆角展开箭头布局
        final TextView mFoldConfigTv;// 展开、折叠文本
        final ImageView mFoldConfigImage; // 展开箭头
        final RelativeLayout mContentLayout; // 内容顶级容器布局
        final View mGradientView; // 折叠状态下渐变样式

        public UniversalCardTwelveViewHolder(View convertView) {
            // The parent constructor looks up the eight-card views first; each lookup below
            // searches the same convertView by id, so the layout from detailLayoutResId must
            // contain these ids.
            super(convertView);
            mSummaryTitle = ViewHelper.findView(convertView, R.id.summary_title);
            mSummaryPanel = ViewHelper.findView(convertView, R.id.summary_panel);
            mFoldConfigDivider = ViewHelper.findView(convertView, R.id.fold_config_divider);
            mFoldConfigLayout = ViewHelper.findView(convertView, R.id.fold_config_layout);
            mFoldConfigTv = ViewHelper.findView(convertView, R.id.fold_config_tv);
            mFoldConfigImage = ViewHelper.findView(convertView, R.id.fold_config_icon);
            mContentLayout = ViewHelper.findView(convertView, R.id.card_content_layout);
            mGradientView = ViewHelper.findView(convertView, R.id.gradient_view);
        }
    }
}
