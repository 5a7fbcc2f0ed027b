/*
 * Shows a smart-assistant notice message in the chat list as a card with an optional header,
 * optional tips, a list of answers and, in one case, a copy-to-chat button. bindDetailView parses
 * the message content as JSON into SmartAssistantNoticeMsgBean and shows or hides each section
 * from its fields. It then gives a new SmartAssistantNoticeListAdapter with the answers to the
 * FullListView. The copy button appears only when there is exactly one answer and it is text (type
 * -1); its click reports analytics and sends the text to the current input box through a scheme
 * URL, the same way a text row click does. SmartAssistantNoticeViewHolder looks up the card's
 * child views once.
 */
package com.cydetec.sdk.chatui.biz.handler;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.biz.msg.SmartAssistantNoticeMsgBean;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.bean.MsgKernelElement;
import com.cydetec.sdk.chatui.conv.chat.event.SmartAssistantNoticeItemClickEvent;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.ChatAdapter;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.BaseCardMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.context.ChatContext;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.fulllist.FullListView;
import com.cydetec.sdk.im.db.table.Msg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 智能管家通知消息处理类
 **/
public class SmartAssistantNoticeMsgHandler extends BaseCardMsgHandler<SmartAssistantNoticeMsgHandler.SmartAssistantNoticeViewHolder> {
    /**
     * Static redirect consulted by each PatchProxy.proxy call; when it reports isSupported, the
     * method returns early with the redirect's result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int detailLayoutResId() {
        // This layout must contain every id that SmartAssistantNoticeViewHolder looks up, since
        // the holder casts each found view.
        return R.layout.chatui_chat_item_smart_assistant_notice;
    }

    @Override
    public SmartAssistantNoticeViewHolder newDetailViewHolder(View view) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 7712, new Class[]{View.class}, SmartAssistantNoticeViewHolder.class);
        if (patch.isSupported) {
            return (SmartAssistantNoticeViewHolder) patch.result;
        }
        return new SmartAssistantNoticeViewHolder(view);
    }

    @Override
    public void bindDetailView(final Context context, final ChatContext chatContext, ChatAdapter chatAdapter,
                                  SmartAssistantNoticeViewHolder vh, final Msg msg, int position) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{context, chatContext, chatAdapter, vh, msg, new Integer(position)}, this, changeQuickRedirect, false, 7713, new Class[]{Context.class, ChatContext.class, ChatAdapter.class, SmartAssistantNoticeViewHolder.class, Msg.class, Integer.TYPE}, Void.TYPE);
        if (patch.isSupported) {
            return;
        }
        final SmartAssistantNoticeMsgBean smartAssistantNoticeMsgBean = JsonUtil.fromJson(msg.getMsgContent(), SmartAssistantNoticeMsgBean.class);
        // Content that does not parse ends the bind before any view is touched, so the holder
        // keeps whatever it showed before.
        if (smartAssistantNoticeMsgBean == null) return;
        // 头部绑定
        boolean header_hide = TextUtils.isEmpty(smartAssistantNoticeMsgBean.icon) && TextUtils.isEmpty(smartAssistantNoticeMsgBean.label) && TextUtils.isEmpty(smartAssistantNoticeMsgBean.tail);
        if (!header_hide) {
            vh.mLlHeader.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(smartAssistantNoticeMsgBean.icon)) {
                vh.mIvIcon.setVisibility(View.GONE);
            } else {
                vh.mIvIcon.setVisibility(View.VISIBLE);
                ConvUiHelper.loadCircleImage(context, smartAssistantNoticeMsgBean.icon, vh.mIvIcon,
                        R.dimen.chatui_chat_smart_assistant_icon_size, R.dimen.chatui_chat_smart_assistant_icon_size, UiConstant.getImageLoadingPlaceholder());
            }
            // Label and tail are set even when empty, so text from an earlier bind does not stay
            // in a visible header.
            vh.mTvLabel.setText(StringUtil.trim(smartAssistantNoticeMsgBean.label));
            vh.mTvTail.setText(StringUtil.trim(smartAssistantNoticeMsgBean.tail));
        } else {
            vh.mLlHeader.setVisibility(View.GONE);
        }
        // Tips绑定
        if (TextUtils.isEmpty(smartAssistantNoticeMsgBean.tips)) {
            vh.mTvTips.setVisibility(View.GONE);
        } else {
            vh.mTvTips.setVisibility(View.VISIBLE);
            vh.mTvTips.setText(StringUtil.trim(smartAssistantNoticeMsgBean.tips));
        }
        // 回答列表
        final SmartAssistantNoticeListAdapter mSmartAssistantNoticeListAdapter = new SmartAssistantNoticeListAdapter(context, chatContext.getConvBean(), smartAssistantNoticeMsgBean.msg_id, smartAssistantNoticeMsgBean.type);
        vh.mSmartAssistantNoticeListView.setAdapter(mSmartAssistantNoticeListAdapter);
        // Copying into a new list means a null or empty answer field still gives setData a
        // non-null, possibly empty list.
        List<SmartAssistantNoticeMsgBean.AnswerInfo> list = new ArrayList<SmartAssistantNoticeMsgBean.AnswerInfo>();
        if (CollectionUtil.isNotEmpty(smartAssistantNoticeMsgBean.answer)) {
            list.addAll(smartAssistantNoticeMsgBean.answer);
        }
        mSmartAssistantNoticeListAdapter.setData(list);
        // 复制至聊天按钮绑定
        vh.mBtnCopyToChat.setVisibility(View.GONE);
        vh.mLineBtn.setVisibility(View.GONE);
        // Examples: two answers keep the button hidden; a single image answer (type -2) also keeps
        // it hidden; only a single text answer shows it.
        if (list.size() == 1) { // 只有一条数据的情况
            final SmartAssistantNoticeMsgBean.AnswerInfo answerInfo = list.get(0);
            if (answerInfo.type == -1) {
                vh.mBtnCopyToChat.setVisibility(View.VISIBLE);
                vh.mLineBtn.setVisibility(View.VISIBLE);
                vh.mBtnCopyToChat.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        PatchProxyResult patch = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7714, new Class[]{View.class}, Void.TYPE);
                        if (patch.isSupported) {
                            return;
                        }
                        // The position is always 0 because this path runs only for the single
                        // answer at index 0.
                        ChatUiSdk.getChatStatisticalAnalysisDependency().onSmartAssistantNoticeItemClickEvent(null, chatContext.getConvBean(), 0, answerInfo.id, answerInfo.payload, smartAssistantNoticeMsgBean.msg_id, smartAssistantNoticeMsgBean.type, -1, null, 1, null);
                        Logg.i("SmartAssistantNotice", "click CopyToChat Btn : answerPosition = 0; answerInfoId = " + answerInfo.id + "; answerPayload = " + answerInfo.payload
                                + "; msgid = " + smartAssistantNoticeMsgBean.msg_id + "; msgType = " + smartAssistantNoticeMsgBean.type);
                        String inputContentUrl = "lianjiaim://ljim/sendTextToCurrentInputBox?im_msg_data=" + Uri.encode(JsonUtil.toJson(new MsgKernelElement(answerInfo.type, answerInfo.payload, null)))
                                + "&im_dig_data=" + Uri.encode(JsonUtil.toJson(new SmartAssistantNoticeItemClickEvent(null, 0, answerInfo.id, answerInfo.type, answerInfo.payload,
                                null, smartAssistantNoticeMsgBean.msg_id, smartAssistantNoticeMsgBean.type, null, 1)));
                        // Unlike the adapter's text row, this passes the Msg the card belongs to
                        // into the scheme handler.
                        SchemeUtil.handUrlSchemeClick(context, msg, inputContentUrl, null);
                    }
                });
            }
        }
    }

    /**
     * Holds the card's child views, found once from the container that detailLayoutResId inflates.
     */
    public static class SmartAssistantNoticeViewHolder {
        public final LinearLayout mLlHeader;// 智能管家通知列表头部
        public final ImageView mIvIcon;// 智能管家通知列表图标
        public final TextView mTvLabel;// 智能管家通知列表标题
        public final TextView mTvTail;// 智能管家通知列表摘要
        public final TextView mTvTips;// 智能管家通知列表信息
        public final FullListView mSmartAssistantNoticeListView;// 智能管家通知列表
        public final View mLineBtn; // 智能管家通知列表复制至聊天按钮分割线
        public final TextView mBtnCopyToChat; // 智能管家通知列表复制至聊天按钮

        public SmartAssistantNoticeViewHolder(View container) {
            mLlHeader = (LinearLayout) ViewHelper.findView(container, R.id.ll_header);
            mIvIcon = (ImageView) ViewHelper.findView(container, R.id.iv_icon);
            mTvLabel = (TextView) ViewHelper.findView(container, R.id.tv_label);
            mTvTail = (TextView) ViewHelper.findView(container, R.id.tv_tail);
            mTvTips = (TextView) ViewHelper.findView(container, R.id.tv_tips);
            // 智能管家通知列表
            mSmartAssistantNoticeListView = (FullListView) ViewHelper.findView(container, R.id.lv_smart_assistant);
            mLineBtn = ViewHelper.findView(container, R.id.line_btn);
            mBtnCopyToChat = (TextView) ViewHelper.findView(container, R.id.btn_copy_to_chat);
        }
    }
}
