/*
 * Builds one row view for each answer of a smart-assistant notice message and wires up what a
 * click on it does. getView picks the row from the answer's type: -1 gives a text row, -2 gives an
 * image row, and any other type returns null. Each click first passes through the analytics bridge
 * and the PatchProxy redirect. It then reports the click with the conversation, message id and
 * question type held by the adapter, and logs it. A text row click sends the answer text to the
 * current input box through a scheme URL, and an image row click opens the smart image screen.
 */
package com.cydetec.sdk.chatui.biz.handler;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.biz.msg.SmartAssistantNoticeMsgBean;
import com.cydetec.sdk.chatui.conv.bean.MsgKernelElement;
import com.cydetec.sdk.chatui.conv.chat.event.SmartAssistantNoticeItemClickEvent;
import com.cydetec.sdk.chatui.conv.chat.gallery.ChatSmartImageActivity;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.fulllist.FullListAdapter;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.ImageMsgBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * @描述: 智能管家通知回答列表适配器
 **/
public class SmartAssistantNoticeListAdapter extends FullListAdapter<SmartAssistantNoticeMsgBean.AnswerInfo> {
    /**
     * Static redirect consulted by every PatchProxy.proxy call in this class; when the result
     * reports isSupported, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These fields are fixed at construction and shared by every row's click listener, so all rows
     * of one adapter report the same conversation, message id and question type.
     */
    private final long mConvId;
    private final long mMsgId;
    private final String mQuestionType;
    private final ConvBean convBean;

    /**
     * convBean must not be null, because its convId is read directly; msgId and questionType come
     * from the parsed notice message.
     */
    public SmartAssistantNoticeListAdapter(Context context, ConvBean convBean, long msgId, String questionType) {
        super(context);
        mMsgId = msgId;
        mQuestionType = questionType;
        mConvId = convBean.convId;
        this.convBean = convBean;
    }

    @Override
    public View getView(final ViewGroup parent, final int position, final SmartAssistantNoticeMsgBean.AnswerInfo answerInfo) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{parent, new Integer(position), answerInfo}, this, changeQuickRedirect, false, 7706, new Class[]{ViewGroup.class, Integer.TYPE, SmartAssistantNoticeMsgBean.AnswerInfo.class}, View.class);
        if (patch.isSupported) {
            return (View) patch.result;
        }
        // Example: an answer of type -2 is routed to the image row; a type such as 0 falls to
        // default and yields null instead of a view.
        switch (answerInfo.type) {
            case -1://文本消息
                return initTextMsgNoticeView(parent, position, answerInfo);
            case -2://图片消息
                return initImageMsgNoticeView(parent, position, answerInfo);
            default:
                return null;
        }
    }

    /**
     * 初始化 纯文本消息通知View
     */
    private View initTextMsgNoticeView(final ViewGroup parent, final int position, final SmartAssistantNoticeMsgBean.AnswerInfo answerInfo) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{parent, new Integer(position), answerInfo}, this, changeQuickRedirect, false, 7707, new Class[]{ViewGroup.class, Integer.TYPE, SmartAssistantNoticeMsgBean.AnswerInfo.class}, View.class);
        if (patch.isSupported) {
            return (View) patch.result;
        }
        // 文本消息
        View itemView = mInflate.inflate(R.layout.chatui_chat_item_smart_assistant_notice_text, parent, false);
        TextView smart_assistant_content = (TextView) ViewHelper.findView(itemView, R.id.tv_smart_assistant_content);
        // A text row shows its payload as plain text, while an image row parses its payload as
        // JSON.
        smart_assistant_content.setText(StringUtil.trim(answerInfo.payload));
        // position and answerInfo are captured as finals, so the listener reports the index and
        // answer this row was built for.
        itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge ends the click before any
                // reporting, logging or navigation.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                PatchProxyResult patch = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7710, new Class[]{View.class}, Void.TYPE);
                if (patch.isSupported) {
                    return;
                }
                // Reports answer type -1 with the row's real index, unlike the handler's copy
                // button, which always reports index 0.
                ChatUiSdk.getChatStatisticalAnalysisDependency().onSmartAssistantNoticeItemClickEvent(null, convBean, position, answerInfo.id, answerInfo.payload, mMsgId, mQuestionType, -1, null, 2, null);
                Logg.i("SmartAssistantNotice", "click TextMsg Item : answerPosition = " + position + "; answerInfoId = " + answerInfo.id + "; answerPayload = " + answerInfo.payload + "; msgid = " + mMsgId + "; msgType = " + mQuestionType);
                // Both query values are JSON passed through Uri.encode, so quotes, spaces or
                // ampersands in the payload cannot split the URL; im_msg_data carries the text for
                // the input box and im_dig_data the click details.
                String inputContentUrl = "lianjiaim://ljim/sendTextToCurrentInputBox?im_msg_data=" + Uri.encode(JsonUtil.toJson(new MsgKernelElement(answerInfo.type, answerInfo.payload, null)))
                        + "&im_dig_data=" + Uri.encode(JsonUtil.toJson(new SmartAssistantNoticeItemClickEvent(null, position, answerInfo.id, answerInfo.type, answerInfo.payload, null, mMsgId, mQuestionType, null, 1)));
                // No Msg is passed here, whereas the handler's copy button passes the message it
                // belongs to.
                SchemeUtil.handUrlSchemeClick(mContext, null, inputContentUrl, null);
            }
        });
        return itemView;
    }

    /**
     * 初始化 图片消息通知View
     */
    private View initImageMsgNoticeView(final ViewGroup parent, final int position, final SmartAssistantNoticeMsgBean.AnswerInfo answerInfo) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{parent, new Integer(position), answerInfo}, this, changeQuickRedirect, false, 7708, new Class[]{ViewGroup.class, Integer.TYPE, SmartAssistantNoticeMsgBean.AnswerInfo.class}, View.class);
        if (patch.isSupported) {
            return (View) patch.result;
        }
        // 图片消息
        View itemView = mInflate.inflate(R.layout.chatui_chat_item_smart_assistant_notice_img, parent, false);
        ImageView smart_assistant_img = (ImageView) ViewHelper.findView(itemView, R.id.smart_assistant_img);
        // If the payload does not parse, imageMsgBean is null and loadImageFromNetwork returns
        // early, but the image view still gets its click listener below.
        ImageMsgBean imageMsgBean = JsonUtil.fromJson(answerInfo.payload, ImageMsgBean.class);
        loadImageFromNetwork(mContext, imageMsgBean, smart_assistant_img);
        // Unlike the text row, only the image view is clickable here, not the whole row.
        smart_assistant_img.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                PatchProxyResult patch = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7711, new Class[]{View.class}, Void.TYPE);
                if (patch.isSupported) {
                    return;
                }
                // Same report as the text row, but with answer type -2.
                ChatUiSdk.getChatStatisticalAnalysisDependency().onSmartAssistantNoticeItemClickEvent(null, convBean, position, answerInfo.id, answerInfo.payload, mMsgId, mQuestionType, -2, null, 2, null);
                Logg.i("SmartAssistantNotice", "click ImageMsg Item : answerPosition = " + position + "; answerInfoId = " + answerInfo.id + "; answerPayload = " + answerInfo.payload + "; msgid = " + mMsgId + "; msgType = " + mQuestionType);
                // 跳转智能图片展示界面
                ChatSmartImageActivity.startSmartImageActivity(mContext, null, answerInfo.id, answerInfo.type, answerInfo.payload, position, null, mMsgId, null,
                        mQuestionType, 2, convBean);
            }
        });
        return itemView;
    }

    /**
     * Prefers the thumbnail and falls back to the original URL. Example: an empty thumbnail with a
     * set original loads the original; if both are empty, the ImageView is left as inflated.
     */
    private void loadImageFromNetwork(final Context context, final ImageMsgBean mImageMsgBean, final ImageView mImageView) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{context, mImageMsgBean, mImageView}, this, changeQuickRedirect, false, 7709, new Class[]{Context.class, ImageMsgBean.class, ImageView.class}, Void.TYPE);
        if (patch.isSupported) {
            return;
        }
        if (mImageMsgBean == null) return;
        // 优先加载缩略图, 缩略图地址为空时加载原图
        final String first;
        if (!TextUtils.isEmpty(mImageMsgBean.thumbnail)) {
            first = mImageMsgBean.thumbnail;
        } else if (!TextUtils.isEmpty(mImageMsgBean.original)) {
            first = mImageMsgBean.original;
        } else { // 两个地址都空, 无需加载
            return;
        }
        // Scales with center-inside and uses the loading and download-failure placeholders from
        // UiConstant.
        CydetecImageLoader.loadCenterInside(context, first, UiConstant.getImageLoadingPlaceholder(), UiConstant.getImageDownloadFailPlaceholder(), mImageView);
    }
}
