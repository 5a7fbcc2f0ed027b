/*
 * Renders a chat card with a title, an optional avatar, up to three content lines and an optional
 * action button, all read from a JSON ui model. Type 331 parses the bean from the message content
 * and binds with no callback. Type 330 gets the bean from UniversalCardMsgHelper with a callback
 * that returns updates, along with the message, adapter and list position, to the helper.
 * setupCardThreeView fills the holder's views and installs listeners. The avatar opens its
 * imageAction, and a click on the content area runs the button action behind a one-second repeat
 * guard, then reports a statistics event.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.bean.CardModelThree;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.ChatAdapter;
import com.cydetec.sdk.chatui.conv.chat.main.context.ChatContext;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.SafeSpannableStringBuilder;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UniversalCardThreeMsgHandler extends BaseCardMsgHandler<UniversalCardThreeMsgHandler
        .UniversalCardThreeViewHolder> {
    /**
     * Used by every PatchProxy.proxy call here, including those in the anonymous listeners. An
     * isSupported result replaces the rest of the calling method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int detailLayoutResId() {
        // Layout inflated for this card; the ids looked up in UniversalCardThreeViewHolder must
        // exist in it.
        return R.layout.chatui_chat_item_detail_universal_card_three_content;
    }

    @Override
    public UniversalCardThreeViewHolder newDetailViewHolder(View itemView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{itemView}, this,
                changeQuickRedirect, false, 10617, new Class[]{View.class},
                UniversalCardThreeViewHolder.class);
        if (proxyResult.isSupported) {
            return (UniversalCardThreeViewHolder) proxyResult.result;
        }
        return new UniversalCardThreeViewHolder(itemView);
    }

    @Override
    public void bindDetailView(final Context context,
                               ChatContext chatContext,
                               final ChatAdapter chatAdapter,
                               UniversalCardThreeViewHolder holder,
                               final Msg msg, final int position) {
        if (PatchProxy.proxy(new Object[]{context, chatContext, chatAdapter, holder, msg, position}, this,
                changeQuickRedirect, false, 10618, new Class[]{Context.class, ChatContext.class, ChatAdapter.class,
                        UniversalCardThreeViewHolder.class, Msg.class, int.class}, void.class).isSupported) {
            return;
        }
        // Types other than 331 and 330 bind nothing, leaving a recycled holder as the previous
        // item left it.
        if (msg.getMsgType() == 331) { // 静态卡片处理
            bindStaticCardThreeView(context, holder, msg, chatContext.getConvBean());
        } else if (msg.getMsgType() == 330) { // 动态卡片处理
            // position is final and captured at bind time, so the update handed to the helper
            // carries the index this item had when it was bound.
            SchemeUtil.NotifyCallback notifyCallback = new SchemeUtil.NotifyCallback<UniversalCardBean>() {
                @Override
                public void notifyUpdate(UniversalCardBean cardBean) {
                    if (PatchProxy.proxy(new Object[]{cardBean}, this,
                            changeQuickRedirect, false, 10622,
                            new Class[]{UniversalCardBean.class}, void.class).isSupported) {
                        return;
                    }
                    UniversalCardMsgHelper.notifyCallbackUpdateItem(cardBean, msg, chatAdapter, position);
                }
            };
            bindCardThreeView(context, holder, msg, chatContext.getConvBean(), notifyCallback);
        }
    }


    /**
     * Dynamic route: the helper supplies the bean and also receives the callback. A null bean
     * leaves the views untouched.
     */
    void bindCardThreeView(Context context, UniversalCardThreeViewHolder holder,
                           Msg msg, ConvBean convBean, SchemeUtil.NotifyCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, holder, msg, convBean, callback}, this,
                changeQuickRedirect, false, 10619, new Class[]{Context.class, UniversalCardThreeViewHolder.class,
                        Msg.class, ConvBean.class, SchemeUtil.NotifyCallback.class}, void.class).isSupported) {
            return;
        }
        // 获取UniversalCard数据
        UniversalCardBean universalCardBean = UniversalCardMsgHelper.getUniversalCardBean(msg, callback);
        if (universalCardBean == null) {
            return; // 没有数据则不绘制
        }
        setupCardThreeView(context, holder, universalCardBean, msg, convBean, callback);
    }

    /**
     * Static route: the bean is parsed from the message content, and setup gets a null callback,
     * so updates returned by a button action are not forwarded.
     */
    void bindStaticCardThreeView(Context context, UniversalCardThreeViewHolder holder,
                                 Msg msg, ConvBean convBean) {
        if (PatchProxy.proxy(new Object[]{context, holder, msg, convBean}, this,
                changeQuickRedirect, false, 10620, new Class[]{Context.class, UniversalCardThreeViewHolder.class,
                        Msg.class, ConvBean.class}, void.class).isSupported) {
            return;
        }
        // 从消息内容解析静态model
        UniversalCardBean universalCardBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardBean.class);
        if (universalCardBean == null) {
            return;
        }
        setupCardThreeView(context, holder, universalCardBean, msg, convBean, null);
    }

    void setupCardThreeView(final Context context, UniversalCardThreeViewHolder holder,
                            UniversalCardBean universalCardBean,
                            final Msg msg, final ConvBean convBean, final SchemeUtil.NotifyCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, holder, universalCardBean, msg, convBean, callback}, this,
                changeQuickRedirect, false, 10621, new Class[]{Context.class, UniversalCardThreeViewHolder.class,
                        UniversalCardBean.class, Msg.class, ConvBean.class, SchemeUtil.NotifyCallback.class},
                void.class).isSupported) {
            return;
        }
        // A ui model that fails to parse skips the whole bind.
        final CardModelThree model = JsonUtil.fromJson(universalCardBean.uiModel, CardModelThree.class);
        if (model == null) {
            return;
        }
        // 标题为空时隐藏标题和分割线
        holder.mTvTitle.setVisibility(TextUtils.isEmpty(model.textTitle) ? View.GONE : View.VISIBLE);
        // Visibility tests the raw textTitle while the displayed text is trimmed, so a title of
        // only spaces shows a blank title line and the divider.
        holder.mTvTitle.setText(StringUtil.trim(model.textTitle));
        holder.mDivider.setVisibility(TextUtils.isEmpty(model.textTitle) ? View.GONE : View.VISIBLE);

        // Without an imageUrl the avatar is hidden and its listener cleared, so a recycled view
        // can't keep the previous item's click.
        if (TextUtils.isEmpty(model.imageUrl)) {
            holder.mIvAvatarImage.setVisibility(View.GONE);
            holder.mIvAvatarImage.setOnClickListener(null);
        } else {
            holder.mIvAvatarImage.setVisibility(View.VISIBLE);
            ConvUiHelper.loadAvatar(context, model.imageUrl, holder.mIvAvatarImage,
                    R.dimen.chatui_dimen_40dp, R.dimen.chatui_dimen_40dp, false);

            // An avatar with no imageAction is shown but not clickable.
            if (TextUtils.isEmpty(model.imageAction)) {
                holder.mIvAvatarImage.setOnClickListener(null);
            } else {
                holder.mIvAvatarImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When AnalyticsEventsBridge.onViewClick returns 1, the click ends before
                        // any action runs.
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        if (PatchProxy.proxy(new Object[]{v}, this,
                                changeQuickRedirect, false, 10623, new Class[]{View.class}, void.class).isSupported) {
                            return;
                        }
                        // The avatar action is dispatched with 0L and no callback, unlike the
                        // button, which passes msg and an update callback.
                        SchemeUtil.handUrlSchemeClick(context, 0L, model.imageAction);
                    }
                });
            }

        }
        // Each of the first two lines is hidden on its own when its raw text is null or empty.
        holder.mTvContent1.setVisibility(TextUtils.isEmpty(model.textContent1) ? View.GONE : View.VISIBLE);
        holder.mTvContent1.setText(StringUtil.trim(model.textContent1));
        holder.mTvContent2.setVisibility(TextUtils.isEmpty(model.textContent2) ? View.GONE : View.VISIBLE);
        holder.mTvContent2.setText(StringUtil.trim(model.textContent2));

        SafeSpannableStringBuilder priceSpanableStr = new SafeSpannableStringBuilder(StringUtil.trim(model.textContent3));
        SafeSpannableStringBuilder priceValueSpanableStr = new SafeSpannableStringBuilder(StringUtil.trim(model.textContent4));
        priceValueSpanableStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chatui_red_FF7326)), 0, priceValueSpanableStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        priceSpanableStr.append(priceValueSpanableStr);
        // Checks the combined text, so the line shows when either part is non-empty.
        holder.mTvContent3.setVisibility(TextUtils.isEmpty(priceSpanableStr) ? View.GONE : View.VISIBLE);
        holder.mTvContent3.setText(priceSpanableStr);

        if (model.button == null) {
            holder.mBtnFunction.setVisibility(View.GONE);
            // The click listener is on mLlContent, not on mBtnFunction, so removing the button
            // also removes the content area's click.
            holder.mLlContent.setOnClickListener(null);
        } else {

            holder.mBtnFunction.setVisibility(View.VISIBLE);
            holder.mBtnFunction.setText(StringUtil.trim(model.button.text));
            holder.mLlContent.setOnClickListener(new View.OnClickListener() {
                // This counter belongs to the listener instance and starts at 0, so the first
                // click always passes. Each bind creates a new listener, which resets it.
                long startTime = 0;

                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this,
                            changeQuickRedirect, false, 10624, new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }

                    // An empty action returns before the time check and leaves startTime
                    // unchanged.
                    if (TextUtils.isEmpty(model.button.action)) {
                        return;
                    }
                    // 防暴点
                    if (System.currentTimeMillis() - startTime < 1000L) {
                        return;
                    }
                    // startTime is stamped only after a dispatched click. A click at 5000 ms sets
                    // it; one at 5600 ms is dropped because 600 < 1000; one at 6100 ms runs again.
                    SchemeUtil.handUrlSchemeClick(context, msg, model.button.action, new SchemeUtil.NotifyCallback<UniversalCardBean>() {
                        @Override
                        public void notifyUpdate(UniversalCardBean cardBean) {
                            if (PatchProxy.proxy(new Object[]{cardBean}, this,
                                    changeQuickRedirect, false, 10625, new Class[]{UniversalCardBean.class}, void.class).isSupported) {
                                return;
                            }
                            // A null bean is ignored. A non-null bean is forwarded only when the
                            // bind supplied a callback, which the static route never does.
                            if (cardBean == null) {
                                return;
                            }
                            if (callback != null) {
                                callback.notifyUpdate(cardBean);
                            }
                        }
                    });
                    // 卡片按钮点击事件统计
                    ChatUiSdk.getChatStatisticalAnalysisDependency().onIMCardButtonClickEvent(msg,
                            convBean, model.button.text, model.button.action);
                    // Stamped after the dispatch and the statistics call, so the one-second window
                    // counts from the end of this click's handling.
                    startTime = System.currentTimeMillis();
                }
            });

            // The color changes only when textColor is set, and the same value goes to the button
            // text and to a 1dp background stroke. A string parseColor rejects, or a background
            // that isn't a GradientDrawable, throws and is swallowed. In the second case the text
            // color is already applied while the stroke is not.
            if (!TextUtils.isEmpty(model.button.textColor)) {
                try {
                    int buttonTextColor = Color.parseColor(model.button.textColor);
                    holder.mBtnFunction.setTextColor(buttonTextColor); // 按钮文字
                    GradientDrawable buttonDrawable = (GradientDrawable) holder.mBtnFunction.getBackground();
                    buttonDrawable.setStroke(context.getResources().getDimensionPixelSize(R.dimen.chatui_dimen_1dp), buttonTextColor); // 按钮边框
                } catch (Exception ignored) {
                }
            }
        }

    }

    /**
     * 视图承载类
     * 卡片详情消息类型视图承载类
     */
    static class UniversalCardThreeViewHolder {
        final TextView mTvTitle;
        final View mDivider;
        final ImageView mIvAvatarImage;
        final TextView mTvContent1;
        final TextView mTvContent2;
        /**
         * Shows textContent3 plus the colored textContent4 as one spannable text.
         */
        final TextView mTvContent3;
        final TextView mBtnFunction;
        /**
         * The clickable content area; it receives the button's action.
         */
        final LinearLayout mLlContent;

        /**
         * Ids are resolved once per inflated view and reused on every later bind.
         */
        public UniversalCardThreeViewHolder(View itemView) {
            mTvTitle = ViewHelper.findView(itemView, R.id.tv_title);
            mDivider = ViewHelper.findView(itemView, R.id.divider);
            mIvAvatarImage = ViewHelper.findView(itemView, R.id.iv_head_image);
            mTvContent1 = ViewHelper.findView(itemView, R.id.tv_content_1);
            mTvContent2 = ViewHelper.findView(itemView, R.id.tv_content_2);
            mTvContent3 = ViewHelper.findView(itemView, R.id.tv_content_3);
            mBtnFunction = ViewHelper.findView(itemView, R.id.btn_function);
            mLlContent = ViewHelper.findView(itemView, R.id.ll_content);
        }

    }
}
