/*
 * Renders a chat list item as a card whose images and texts come from a JSON ui model.
 * bindDetailView picks the route by message type. Type 331 parses the card bean straight from the
 * message content. Type 330 gets it from UniversalCardMsgHelper, along with a callback that hands
 * later bean updates back to the helper with the message and adapter. Both routes end in
 * setupCardThirteenView, which parses the ui model, loads the background and logo, applies one
 * text color, shows or hides each section, and has initContentList build the item rows.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.CardModelThirteen;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.ChatAdapter;
import com.cydetec.sdk.chatui.conv.chat.main.context.ChatContext;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.util.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class UniversalCardThirteenMsgHandler extends BaseCardMsgHandler<UniversalCardThirteenMsgHandler
        .UniversalCardThirteenViewHolder> {
    private static final String TAG = "UniversalCardThirteenMsgHandler";
    /**
     * Used by every PatchProxy.proxy call in this class, including those in the static methods and
     * the anonymous callback. When a proxy call reports isSupported, its result takes the place of
     * the rest of that method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int detailLayoutResId() {
        // Layout inflated for this card; the ids looked up in UniversalCardThirteenViewHolder must
        // exist in it.
        return R.layout.chatui_chat_item_detail_universal_card_thirteen_content;
    }

    @Override
    public UniversalCardThirteenViewHolder newDetailViewHolder(View itemView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{itemView}, this,
                changeQuickRedirect, false, 10610, new Class[]{View.class},
                UniversalCardThirteenViewHolder.class);
        if (proxyResult.isSupported) {
            return (UniversalCardThirteenViewHolder) proxyResult.result;
        }
        return new UniversalCardThirteenViewHolder(itemView);
    }

    @Override
    public void bindDetailView(final Context context, ChatContext chatContext, final ChatAdapter chatAdapter,
                               UniversalCardThirteenViewHolder holder, final Msg msg, int position) {
        if (PatchProxy.proxy(new Object[]{context, chatContext, chatAdapter, holder, msg, position}, this,
                changeQuickRedirect, false, 10611, new Class[]{Context.class, ChatContext.class, ChatAdapter.class,
                        UniversalCardThirteenViewHolder.class, Msg.class, int.class}, void.class).isSupported) {
            return;
        }

        // Any type other than 331 or 330 binds nothing, so a recycled holder keeps whatever the
        // previous item set on its views.
        if (msg.getMsgType() == 331) { // 静态卡片处理
            bindStaticCardThirteenView(context, holder, msg, chatContext.getConvBean());
        } else if (msg.getMsgType() == 330) { // 动态卡片处理
            // A new callback is created on every bind and captures the final msg and chatAdapter,
            // so a later update from a card action is tied to this same message.
            SchemeUtil.NotifyCallback callback = new SchemeUtil.NotifyCallback<UniversalCardBean>() {
                @Override
                public void notifyUpdate(UniversalCardBean cardBean) {
                    if (PatchProxy.proxy(new Object[]{cardBean}, this,
                            changeQuickRedirect, false, 10616,
                            new Class[]{UniversalCardBean.class}, void.class).isSupported) {
                        return;
                    }
                    UniversalCardMsgHelper.notifyCallbackUpdateItemAndMsgs(cardBean, msg, chatAdapter);
                }
            };
            // The same callback goes to the helper that fetches the bean and, through setup, to
            // the header's right-click icon.
            bindCardThirteenView(context, holder, msg, chatContext.getConvBean(), callback);
        }
    }


    /**
     * 加工处理卡片消息，绑定卡片视图
     *
     * @param context   上下文
     * @param holder    视图承载类
     * @param msg       消息实体类
     * @param convBean  会话实体类
     * @param callback  按钮触发回调
     */
    void bindCardThirteenView(Context context, UniversalCardThirteenViewHolder holder,
                              Msg msg, ConvBean convBean,
                              SchemeUtil.NotifyCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, holder, msg, convBean, callback}, this,
                changeQuickRedirect, false, 10612, new Class[]{Context.class, UniversalCardThirteenViewHolder.class,
                        Msg.class, ConvBean.class, SchemeUtil.NotifyCallback.class}, void.class).isSupported) {
            return;
        }
        // 获取UniversalCard数据
        UniversalCardBean universalCardBean = UniversalCardMsgHelper.getUniversalCardBean(msg, callback);
        if (universalCardBean == null) {
            return; // 没有数据则不绘制
        }
        setupCardThirteenView(context, holder, universalCardBean, msg, convBean, callback);
    }


    /**
     * 绑定静态卡片视图
     *
     * @param context   上下文
     * @param holder    视图承载类
     * @param msg       消息实体类
     * @param convBean  会话实体类
     */
    void bindStaticCardThirteenView(Context context, UniversalCardThirteenViewHolder holder, Msg msg,
                                    ConvBean convBean) {
        if (PatchProxy.proxy(new Object[]{context, holder, msg, convBean}, this,
                changeQuickRedirect, false, 10613, new Class[]{Context.class, UniversalCardThirteenViewHolder.class,
                        Msg.class, ConvBean.class}, void.class).isSupported) {
            return;
        }
        // 从消息内容解析静态model
        UniversalCardBean universalCardBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardBean.class);
        if (universalCardBean == null) {
            return;
        }
        // Static cards pass a null callback, so the header right-click icon is wired without any
        // way to report an update.
        setupCardThirteenView(context, holder, universalCardBean, msg, convBean, null);
    }

    /**
     * 绑定卡片视图
     *
     * @param context            上下文
     * @param holder             视图承载类
     * @param universalCardBean  接口返回数据实体类
     * @param msg                消息实体类
     * @param convBean           会话实体类
     * @param callback           按钮触发回调
     */
    public static void setupCardThirteenView(Context context, UniversalCardThirteenViewHolder holder,
                                             UniversalCardBean universalCardBean,
                                             Msg msg, ConvBean convBean, SchemeUtil.NotifyCallback callback) {
        // Static, so the proxy call passes null as the target and true as the static flag, unlike
        // the instance methods above.
        if (PatchProxy.proxy(new Object[]{context, holder, universalCardBean, msg, convBean, callback},
                null, changeQuickRedirect, true, 10614, new Class[]{Context.class,
                        UniversalCardThirteenViewHolder.class, UniversalCardBean.class, Msg.class,
                        ConvBean.class, SchemeUtil.NotifyCallback.class}, void.class).isSupported) {
            return;
        }
        // uiModel is a second JSON layer inside the card bean. A parse failure or a missing
        // bg_struct aborts the whole bind, because the background, logo and text color all come
        // from bg_struct.
        CardModelThirteen model = JsonUtil.fromJson(universalCardBean.uiModel, CardModelThirteen.class);
        if (model == null || model.bg_struct == null) {
            return;
        }

        // 加载背景图&前景图
        CydetecImageLoader.loadCenterCrop(context, model.bg_struct.bg_image,
                R.color.chatui_brown_9F9D96, R.color.chatui_brown_9F9D96, holder.mDetailBgImg);
        // A null or empty bg_logo hides the logo view. Otherwise the logo is loaded centered
        // inside a box sized by the chatui_dimen_110dp and chatui_dimen_80dp resources.
        if (TextUtils.isEmpty(model.bg_struct.bg_logo)){
            holder.mDetailFoImg.setVisibility(View.GONE);
        } else {
            holder.mDetailFoImg.setVisibility(View.VISIBLE);
            CydetecImageLoader.loadResizeCenterInside(context, model.bg_struct.bg_logo,
                    R.dimen.chatui_dimen_110dp, R.dimen.chatui_dimen_80dp,
                    R.color.chatui_brown_9F9D96, R.color.chatui_brown_9F9D96, holder.mDetailFoImg);
        }

        // Defaults to the chatui_white resource. A text_color such as "#80FFFFFF" replaces it. A
        // string that Color.parseColor rejects, such as "white1", is logged and the default is
        // kept.
        int textColor = context.getResources().getColor(R.color.chatui_white);
        if (!TextUtils.isEmpty(model.bg_struct.text_color)) {
            try {
                textColor = Color.parseColor(model.bg_struct.text_color);
            } catch (Exception e) {
                Logg.e(TAG, "setTextColor error", e);
            }
        }
        // The color is set before any visibility checks, so these views carry it even while
        // hidden. The item rows get the same value through initContentList.
        holder.mHeadTitleTv.setTextColor(textColor);
        holder.mBodyTitleTv.setTextColor(textColor);
        holder.mBodyLabelTv.setTextColor(textColor);

        // 绑定头部视图
        if (model.header != null) {
            holder.mHeadLl.setVisibility(View.VISIBLE);
            // A header without an icon collapses the icon view, so the title moves to the start of
            // the row.
            if (TextUtils.isEmpty(model.header.icon)) {
                holder.mHeadTitleIcon.setVisibility(View.GONE);
            } else {
                holder.mHeadTitleIcon.setVisibility(View.VISIBLE);
                CydetecImageLoader.loadResizeCenterInside(context, model.header.icon,
                        R.dimen.chatui_dimen_16dp, R.dimen.chatui_dimen_16dp,
                        UiConstant.getImageLoadingPlaceholder(), UiConstant.getImageLoadingPlaceholder(),
                        holder.mHeadTitleIcon);
            }
            // The title is trimmed before display, like the body and footer texts, but unlike them
            // it is set even when empty.
            holder.mHeadTitleTv.setText(StringUtil.trim(model.header.title));

            // 绑定头部右侧按钮
            if (model.header.right_click == null){
                holder.mHeadTailIcon.setVisibility(View.GONE);
            } else {
                holder.mHeadTailIcon.setVisibility(View.VISIBLE);
                UniversalCardMsgHelper.initClickIcon(context, model.header.right_click,
                        holder.mHeadTailIcon, R.dimen.chatui_dimen_16dp, msg, convBean, callback);
            }

        } else {
            // INVISIBLE rather than GONE, so a card without a header keeps the header's space and
            // its body stays in the same place.
            holder.mHeadLl.setVisibility(View.INVISIBLE);
        }

        // 绑定卡片内容
        if (model.body != null) {
            holder.mBodyRl.setVisibility(View.VISIBLE);

            // Both texts are tested after trimming, so a string of spaces counts as empty. The
            // title then goes INVISIBLE and keeps its space, while an empty sub_title goes GONE
            // and collapses.
            if (TextUtils.isEmpty(StringUtil.trim(model.body.title))){
                holder.mBodyTitleTv.setVisibility(View.INVISIBLE);
            } else {
                holder.mBodyTitleTv.setVisibility(View.VISIBLE);
                holder.mBodyTitleTv.setText(StringUtil.trim(model.body.title));
            }

            if (TextUtils.isEmpty(StringUtil.trim(model.body.sub_title))){
                holder.mBodyLabelTv.setVisibility(View.GONE);
            } else {
                holder.mBodyLabelTv.setVisibility(View.VISIBLE);
                holder.mBodyLabelTv.setText(StringUtil.trim(model.body.sub_title));
            }

            // 绘制文字列表
            initContentList(context, holder.mBodyContentList, model.body.items, textColor);

        } else {
            // Like the header, an absent body only turns INVISIBLE, keeping the card's height.
            holder.mBodyRl.setVisibility(View.INVISIBLE);
        }

        // 绘制注脚文字
        if (model.footer != null && !TextUtils.isEmpty(StringUtil.trim(model.footer.content))) {
            holder.mFooterTv.setVisibility(View.VISIBLE);
            holder.mFooterTv.setText(StringUtil.trim(model.footer.content));
        } else {
            holder.mFooterTv.setVisibility(View.GONE);
        }

    }

    /**
     * 绘制文字列表
     */
    public static void initContentList(Context context, LinearLayout linearLayout,
                                       List<CardModelThirteen.Item> list, int textColor) {
        if (PatchProxy.proxy(new Object[]{context, linearLayout, list, textColor}, null,
                changeQuickRedirect, true, 10615, new Class[]{Context.class, LinearLayout.class,
                        List.class, int.class}, void.class).isSupported) {
            return;
        }
        // A null or empty list only hides the layout. Old rows are not removed here; they stay
        // hidden until a later non-empty bind clears them.
        if (CollectionUtils.isEmpty(list)){
            linearLayout.setVisibility(View.GONE);
            return;
        }

        // Clearing first stops rows from piling up when a recycled layout is bound again, so a
        // list of two items always yields exactly two rows.
        linearLayout.removeAllViews();
        linearLayout.setVisibility(View.VISIBLE);
        // 按照列表顺序生成TextView
        for (CardModelThirteen.Item item: list){
            // Each row is a new TextView: 12sp text, 2dp of top and bottom padding converted to
            // pixels, no font padding, and one line ellipsized at the end.
            TextView textView = new TextView(context);
            textView.setTextSize(12);
            textView.setTextColor(textColor);
            textView.setPadding(0, DensityUtil.dip2px(context, 2), 0, DensityUtil.dip2px(context, 2));
            textView.setIncludeFontPadding(false);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);

            // Each row reads "name · text", for example "Area · 89㎡". A null name or text is
            // shown as empty.
            textView.setText(new StringBuilder(item.name == null ? "" : item.name).append(" · ")
                    .append(item.text == null ? "" : item.text).toString());
            linearLayout.addView(textView);
        }
    }

    /**
     * 视图承载类
     * 卡片详情消息类型视图承载类
     */
    public static class UniversalCardThirteenViewHolder {
        public final ImageView mDetailBgImg; // 背景图
        public final ImageView mDetailFoImg; // 前景图
        public final LinearLayout mHeadLl; // 头部视图部分
        public final ImageView mHeadTitleIcon; // 头部左侧提示图片
        public final TextView mHeadTitleTv; // 头部提示文字
        public final ImageView mHeadTailIcon; // 头部右侧按钮
        public final RelativeLayout mBodyRl; // 卡片内容部分
        public final TextView mBodyTitleTv; // 卡片主要提示部分
        public final TextView mBodyLabelTv; // 卡片次要提示部分
        public final LinearLayout mBodyContentList; // 卡片内容部分文字列表
        public final TextView mFooterTv; // 卡片注脚部分

        /**
         * Each id is resolved once when the holder is created, so later binds reuse these
         * references instead of searching the view tree again.
         */
        public UniversalCardThirteenViewHolder(View itemView) {

            mDetailBgImg = ViewHelper.findView(itemView, R.id.detail_bg_img);
            mDetailFoImg = ViewHelper.findView(itemView, R.id.detail_fo_img);
            mHeadLl = ViewHelper.findView(itemView, R.id.ll_header);
            mHeadTitleIcon = ViewHelper.findView(itemView, R.id.head_title_icon);
            mHeadTitleTv = ViewHelper.findView(itemView, R.id.head_title);
            mHeadTailIcon = ViewHelper.findView(itemView, R.id.head_tail_icon);
            mBodyRl = ViewHelper.findView(itemView, R.id.rl_body);
            mBodyTitleTv = ViewHelper.findView(itemView, R.id.body_title);
            mBodyLabelTv = ViewHelper.findView(itemView, R.id.body_label);
            mBodyContentList = ViewHelper.findView(itemView, R.id.body_content_list);
            mFooterTv = ViewHelper.findView(itemView, R.id.footer_text);
        }

    }
}
