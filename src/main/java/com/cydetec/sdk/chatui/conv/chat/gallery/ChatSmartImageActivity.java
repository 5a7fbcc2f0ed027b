/*
 * Full-screen preview of an image message that also lets the user send that message into the
 * current conversation. startSmartImageActivity packs every argument into Intent extras; onCreate
 * inflates the layout, then initData reads the extras back and parses the payload JSON for the
 * original image URL, and only then does initView bind views and start the image load, since the
 * load needs that URL. The send button stays hidden until the load succeeds. A send click reports
 * statistics, posts an event, dispatches a scheme URL and closes the screen; tapping the photo
 * just closes it.
 */
package com.cydetec.sdk.chatui.conv.chat.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.bean.MsgKernelElement;
import com.cydetec.sdk.chatui.conv.chat.event.SmartAssistantNoticeItemClickEvent;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.view.photoview.PhotoView;
import com.cydetec.sdk.chatui.view.photoview.PhotoViewAttacher;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.ImageMsgBean;
import com.cydetec.sdk.im.event.IMEventBus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 描述：图片预览
 */

public class ChatSmartImageActivity extends ChatUiBaseActivity implements PhotoViewAttacher.OnViewTapListener {
    /**
     * Hot-patch hook consulted by every PatchProxy.proxy call in this class; whenever a call is
     * reported as supported, the original method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Original image URL taken from the parsed payload; stays null if the payload yields no
     * ImageMsgBean.
     */
    private String mImgUrl;
    private PhotoView photoView;
    /**
     * Filled only after a successful load, and only when the view's drawable is a BitmapDrawable.
     */
    private Bitmap currentBitmap;
    /**
     * Send button, kept GONE until the image has loaded.
     */
    private TextView mSendtv;

    /**
     * Values read back from the launching Intent in initData and held so the send click can
     * forward them to statistics and to the outgoing message.
     */
    private String mSendEventId;
    private String mMsgPayload;
    private int mMsgType;
    private String mId;
    private int mAnswerPosition;
    private String mMsgAttr;
    private long mAnswerMsgId;
    private String mAnswerType;
    private String mBusinessId;
    private ConvBean convBean;
    /**
     * Taken from the passed conversation, or 0 when none was given.
     */
    private long mConvId;
    private int mViewType;
    /**
     * Intent extra keys shared by startSmartImageActivity and initData; a key changed on one side
     * only makes the reader fall back to its default.
     */
    private final static String ANSWER_SEND_EVENT_ID = "ANSWER_SEND_EVENT_ID";
    private final static String ANSWER_MSG_PAYLOAD = "ANSWER_MSG_PAYLOAD";
    private final static String ANSWER_ID = "ANSWER_ID";
    private final static String ANSWER_MSG_TYPE = "ANSWER_MSG_TYPE";
    private final static String ANSWER_POSITION = "ANSWER_POSITION";
    private final static String ANSWER_MSG_ATTR = "ANSWER_MSG_ATTR";
    private final static String ANSWER_MESSAGE_ID = "ANSWER_MSG_ID";
    private final static String ANSWER_ANSWER_TYPE = "ANSWER_ANSWER_TYPE";
    private final static String ANSWER_BUSINESS_ID = "ANSWER_BUSINESS_ID";
    private final static String ANSWER_SEND_CONV = "ANSWER_SEND_CONV";
    private final static String ANSWER_ANSWER_VIEW_TYPE = "ANSWER_ANSWER_VIEW_TYPE";


    /**
     * Builds the launch Intent from the arguments and starts this screen from the given context.
     */
    public static void startSmartImageActivity(Context context, String sendEventId, String id,
                                               int msgType, String msgPayload,
                                               int position, String msgAttr,
                                               long messageId, String businessId,
                                               String answerType, int answerViewType, ConvBean convBean) {
        // A supported patch result replaces the whole launch, so no Intent is built or started.
        if (PatchProxy.proxy(new Object[]{context, sendEventId, id, new Integer(msgType), msgPayload,
                new Integer(position), msgAttr, new Long(messageId), businessId, answerType,
                new Integer(answerViewType), convBean}, null, changeQuickRedirect, true, 9947,
                new Class[]{Context.class, String.class, String.class, int.class, String.class, int.class,
                        String.class, long.class, String.class, String.class, int.class, ConvBean.class},
                void.class).isSupported) {
            return;
        }

        Intent intent = new Intent(context, ChatSmartImageActivity.class);
        intent.putExtra(ANSWER_SEND_EVENT_ID, sendEventId);
        intent.putExtra(ANSWER_MSG_PAYLOAD, msgPayload);
        intent.putExtra(ANSWER_ID, id);
        intent.putExtra(ANSWER_MSG_TYPE, msgType);
        intent.putExtra(ANSWER_POSITION, position);
        intent.putExtra(ANSWER_MSG_ATTR, msgAttr);
        intent.putExtra(ANSWER_BUSINESS_ID, businessId);
        intent.putExtra(ANSWER_ANSWER_TYPE, answerType);
        intent.putExtra(ANSWER_MESSAGE_ID, messageId);
        intent.putExtra(ANSWER_ANSWER_VIEW_TYPE, answerViewType);
        // Only convAttr, convType and convId are copied into a fresh ConvBean, so the extra
        // carries just those three fields; with a null convBean the extra is left out and initData
        // reads null.
        if (convBean != null) {
            ConvBean bean = new ConvBean();
            bean.convAttr = convBean.convAttr;
            bean.convType = convBean.convType;
            bean.convId = convBean.convId;
            intent.putExtra(ANSWER_SEND_CONV, bean);
        }
        context.startActivity(intent);
    }

    @Override
    public int getStatusBarColor() {
        // Status bar colour resource matching the dark preview background.
        return R.color.chatui_bg_picture_preview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initView's findViewById calls, and initData before
        // initView so mImgUrl is set when initPhotoView starts the load.
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9948, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.chatui_activity_chat_smart_image);
            initData();
            initView();
        }

    }

    private void initData() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9949, new Class[0], Void.TYPE).isSupported) {
            mSendEventId = getIntent().getStringExtra(ANSWER_SEND_EVENT_ID);
            mMsgPayload = getIntent().getStringExtra(ANSWER_MSG_PAYLOAD);
            mId = getIntent().getStringExtra(ANSWER_ID);
            // Missing extras fall back to defaults: type -2, position 0, message id 0L and view
            // type 0; string extras come back null.
            mMsgType = getIntent().getIntExtra(ANSWER_MSG_TYPE, -2);
            mAnswerPosition = getIntent().getIntExtra(ANSWER_POSITION, 0);
            mMsgAttr = getIntent().getStringExtra(ANSWER_MSG_ATTR);
            mAnswerMsgId = getIntent().getLongExtra(ANSWER_MESSAGE_ID, 0L);
            mAnswerType = getIntent().getStringExtra(ANSWER_ANSWER_TYPE);
            mBusinessId = getIntent().getStringExtra(ANSWER_BUSINESS_ID);
            mViewType = getIntent().getIntExtra(ANSWER_ANSWER_VIEW_TYPE, 0);
            convBean = getIntent().getParcelableExtra(ANSWER_SEND_CONV);
            mConvId = convBean != null ? convBean.convId : 0L;
            // The payload is parsed as JSON into an ImageMsgBean; when that gives null, mImgUrl
            // stays null and the loader is handed null.
            ImageMsgBean imgMsgBean = JsonUtil.fromJson(mMsgPayload, ImageMsgBean.class);
            if (imgMsgBean != null) {
                mImgUrl = imgMsgBean.original;
            }
        }

    }

    private void initView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9950, new Class[0], Void.TYPE).isSupported) {
            photoView = findViewById(R.id.large_smart_img);
            mSendtv = findViewById(R.id.tv_send_smart);
            initPhotoView();
            // Hidden here and made visible only in the load success callback, so nothing can be
            // sent while the image is missing.
            mSendtv.setVisibility(View.GONE);
            mSendtv.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the click is dropped before any send
                    // work runs.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9953, new Class[]{View.class}, Void.TYPE).isSupported) {
                        // Reports the send to the statistics dependency with the stored answer
                        // context, passing null for two of its arguments.
                        ChatUiSdk.getChatStatisticalAnalysisDependency().onSmartAssistantNoticeSendEvent(mSendEventId, convBean, mAnswerPosition, mId, null, null,
                                mAnswerMsgId, mAnswerType, mMsgType, mMsgAttr, mViewType, mBusinessId);
                        // Posts type, payload and attr through the IM event bus so subscribers
                        // learn an item was chosen.
                        IMEventBus.get().post(new SmartAssistantNoticeItemClickEvent(mMsgType, mMsgPayload, mMsgAttr));
                        // The message kernel (type, payload, attr) is serialised to JSON and
                        // URI-encoded so its braces and quotes survive as the im_msg_data query
                        // value; mConvId picks the target conversation and is 0 when none was
                        // passed.
                        SchemeUtil.handUrlSchemeClick(ChatSmartImageActivity.this, mConvId, null,
                                "lianjiaim://ljim/sendMsgToCurrentConv?im_msg_data=" + Uri.encode(JsonUtil.toJson(new MsgKernelElement(mMsgType, mMsgPayload, mMsgAttr))), null);
                        // Closes the preview once the send has been dispatched.
                        finish();
                    }

                }
            });
        }

    }


    /**
     * 初始化图片预览
     */
    private void initPhotoView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9951, new Class[0], Void.TYPE).isSupported) {
            // Registers this activity so a tap on the photo reaches onViewTap.
            photoView.setOnViewTapListener(this);
            // The same drawable serves as both placeholder and error image; the outcome arrives
            // through the callback below.
            CydetecImageLoader.loadBitmap(mImgUrl,
                    R.drawable.chatui_icon_gridview_picture_normal, R.drawable.chatui_icon_gridview_picture_normal,
                    photoView, new CydetecImageLoader.Callback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSucceed() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9954, new Class[0], Void.TYPE).isSupported) {
                                // The loaded drawable is read back from the view, and the bitmap
                                // is kept only when it is a BitmapDrawable.
                                Drawable drawable = photoView.getDrawable();
                                if (drawable != null && drawable instanceof BitmapDrawable) {
                                    currentBitmap = ((BitmapDrawable) drawable).getBitmap();
                                }
                                // Success is the only place the send button becomes visible.
                                mSendtv.setVisibility(View.VISIBLE);
                            }

                        }

                        @Override
                        public void onError() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9955, new Class[0], Void.TYPE).isSupported) {
                                // Failure is only logged; the send button stays hidden, so the
                                // screen can be left by tapping or going back.
                                Logg.i(TAG, "init photo error: " + mImgUrl);
                            }

                        }
                    });
        }

    }

    @Override
    public void onViewTap(View view, float x, float y) {
        if (!PatchProxy.proxy(new Object[]{view, new Float(x), new Float(y)}, this, changeQuickRedirect, false, 9952, new Class[]{View.class, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            finish();
        }

    }

    @Override
    public boolean isLightTheme() {
        // Reports a dark theme to the base activity, matching the preview status bar colour.
        return false;
    }
}
