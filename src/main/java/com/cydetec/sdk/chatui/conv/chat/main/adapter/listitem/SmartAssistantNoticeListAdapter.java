/*
 * Builds one row per smart-assistant answer for a FullListAdapter. Type -1 rows show trimmed text;
 * tapping one reports statistics, logs the click, and sends an internal scheme URL that places the
 * answer in the chat input. Type -2 rows parse the payload as an image message, load a thumbnail,
 * and open a full-screen image screen on tap. The message id, question type and conversation id
 * fixed at construction are attached to every click's statistics, log or screen launch, and any
 * other answer type yields a null view.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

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
import com.cydetec.sdk.im.bean.msg.ImageMsgBean;
import com.cydetec.sdk.im.bean.msg.SmartAssistantNoticeMsgBean;

public class SmartAssistantNoticeListAdapter extends FullListAdapter<SmartAssistantNoticeMsgBean.AnswerInfo> {

    /**
     * Fixed per adapter: every row of one notice message shares these ids and question type.
     */
    private final long mMsgId;
    private final String mQuestionType;
    private final long mConvId;


    public SmartAssistantNoticeListAdapter(Context context, long conversationId, long msgId, String questionType) {
        super(context);
        mMsgId = msgId;
        mQuestionType = questionType;
        mConvId = conversationId;
    }

    @Override
    public View getView(ViewGroup parent, final int answerListPosition, SmartAssistantNoticeMsgBean.AnswerInfo answerInfo) {
        // answer type -2 is an image, -1 is text
        switch (answerInfo.type) {
            case -2:
                return initImageMsgNoticeView(parent, answerListPosition, answerInfo);
            case -1:
                return initTextMsgNoticeView(parent, answerListPosition, answerInfo);
        }
        return null;
    }

    /**
     * Inflated with attachToRoot false, so the row takes parent's layout params but is added by
     * the adapter machinery.
     */
    private View initTextMsgNoticeView(ViewGroup parent, final int position, final SmartAssistantNoticeMsgBean.AnswerInfo answerInfo) {
        View view = mInflate.inflate(R.layout.chatui_chat_item_smart_assistant_notice_text, parent, false);
        TextView noticeTextTv = ViewHelper.findView(view, R.id.tv_smart_assistant_content);
        noticeTextTv.setText(StringUtil.trim(answerInfo.payload));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge consumes the click before any
                // statistics, logging or scheme handling.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Reports the click with answer type -1 and the row's position, id and payload.
                ChatUiSdk.getChatStatisticalAnalysisDependency().onSmartAssistantNoticeItemClickEvent(null, position,
                        answerInfo.id, answerInfo.payload, mMsgId, mQuestionType, -1, null, 2, null);
                Logg.i("SmartAssistantNotice", "click TextMsg Item : answerPosition = " + position + "; answerInfoId = " + answerInfo.id + "; "
                        + "answerPayload = " + answerInfo.payload + "; msgid = " + mMsgId
                        + "; msgType = " + mQuestionType);
                // The URL carries two query parameters: the JSON of a message element built from
                // the answer's type and payload, and the JSON of a click event for the same
                // answer. Uri.encode keeps quotes, braces and ampersands in the JSON from breaking
                // the query string.
                String clickUrl = "lianjiaim://ljim/sendTextToCurrentInputBox"
                        + "?im_msg_data=" + Uri.encode(JsonUtil.toJson(new MsgKernelElement(answerInfo.type, answerInfo.payload, null)))
                        + "&im_dig_data=" + Uri.encode(JsonUtil.toJson(new SmartAssistantNoticeItemClickEvent(null, position, answerInfo.id, answerInfo.type, answerInfo.payload, null,
                        mMsgId, mQuestionType, null, 1)));
                // No message is passed, since the notice row has no Msg of its own to hand to the
                // scheme handler.
                SchemeUtil.handUrlSchemeClick(mContext, null, clickUrl, null);
            }
        });
        return view;
    }

    /**
     * The listener is set on the image itself rather than the whole row, and the payload is parsed
     * once at bind time, not on click.
     */
    private View initImageMsgNoticeView(ViewGroup parent, final int position, final SmartAssistantNoticeMsgBean.AnswerInfo answerInfo) {
        View view = mInflate.inflate(R.layout.chatui_chat_item_smart_assistant_notice_img, parent, false);
        ImageView imageView = ViewHelper.findView(view, R.id.smart_assistant_img);
        ImageMsgBean imageMsg = JsonUtil.fromJson(answerInfo.payload, ImageMsgBean.class);
        loadImageFromNetwork(mContext, imageMsg, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                ChatUiSdk.getChatStatisticalAnalysisDependency().onSmartAssistantNoticeItemClickEvent(null, position,
                        answerInfo.id, answerInfo.payload, mMsgId, mQuestionType, -2, null, 2, null);
                Logg.i("SmartAssistantNotice", "click ImageMsg Item : answerPosition = " + position + "; answerInfoId = " + answerInfo.id + "; "
                        + "answerPayload = " + answerInfo.payload + "; msgid = " + mMsgId
                        + "; msgType = " + mQuestionType);
                // The raw payload is handed to the image screen along with the position, message
                // id, question type and conversation id.
                ChatSmartImageActivity.startSmartImageActivity(mContext, null, answerInfo.id, answerInfo.type, answerInfo.payload, position,
                        null, mMsgId, null, mQuestionType, 2, mConvId);
            }
        });

        return view;
    }

    /**
     * Prefers thumbnail over original. For example, an empty thumbnail with a non-empty original
     * loads the original. A null bean or two empty URLs load nothing, leaving the freshly inflated
     * image view as it is.
     */
    private void loadImageFromNetwork(Context context, ImageMsgBean imageMsgBean, ImageView imageView) {
        if (imageMsgBean != null) {
            String url = null;
            if (!TextUtils.isEmpty(imageMsgBean.thumbnail)) {
                url = imageMsgBean.thumbnail;
            } else if (!TextUtils.isEmpty(imageMsgBean.original)) {
                url = imageMsgBean.original;
            }
            if (!TextUtils.isEmpty(url)) {
                CydetecImageLoader.loadCenterInside(context, url, UiConstant.getImageLoadingPlaceholder(), UiConstant.getImageDownloadFailPlaceholder(), imageView);
            }
        }
    }
}
