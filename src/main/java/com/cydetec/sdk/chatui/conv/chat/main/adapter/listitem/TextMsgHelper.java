package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.main.context.ChatContext;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.init.dependency.impl.DefaultChatMsgOperationDependency;
import com.cydetec.sdk.chatui.util.CommonPatterns;
import com.cydetec.sdk.chatui.view.BottomDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本消息公用类
 */
public class TextMsgHelper {

    /**
     * Redirect hook for PatchProxy. Each method below first offers its call to PatchProxy and
     * skips its own body when the proxy reports the call as supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "TextMsgHelper";

    /**
     * Linkify puts these schemes in front of any match that does not already start with them, so
     * the resulting URLs begin with these strings and onClick can dispatch on those prefixes.
     */
    private static final String PHONE_SCHEME = "tel:";
    private static final String HTTP_SCHEME = "http://";
    private static final String HTTPS_SCHEME = "https://";

    private static final String CYDETEC_SCHEME = "lianjiaim://";

    /**
     * Sets msg as the view's text and then makes its links clickable. msgType, msgId and sendUcid
     * are only passed through to the spans for the tap statistics in goToCall. An empty msg is
     * still shown and is only logged as an error after processing.
     */
    public static void setTextView(ChatContext chatContext,
                                   TextView textView,
                                   String msg,
                                   int msgType,
                                   long msgId,
                                   String sendUcid,
                                   boolean onlyPhoneEnabled) {
        if (PatchProxy.proxy(new Object[]{chatContext, textView, msg, msgType, msgId, sendUcid, onlyPhoneEnabled ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, 10396, new Class[]{ChatContext.class, TextView.class, String.class, int.class, long.class, String.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        textView.setText(msg);
        // Must run after setText, because it reads the text back from the view rather than taking
        // msg.
        interceptHyperLink(textView,
                chatContext,
                msgType,
                msgId,
                sendUcid);
        if (TextUtils.isEmpty(msg)) {
            Logg.e(TAG, "msg is empty: " + msg);
        }
    }

    /**
     * 拦截超链接
     * 现在对电话，http/https 超链接链接进行处理
     *
     * @param textView        控制位置
     * @param chatContext     onClick 事件需要 chatContext，数据埋点需要
     * @param msgType         msgType
     * @param msgId           msgId
     * @param sendUcid        ucid
     */
    public static void interceptHyperLink(TextView textView, ChatContext chatContext, int msgType, long msgId, String sendUcid) {
        if (PatchProxy.proxy(new Object[]{textView, chatContext, msgType, msgId, sendUcid}, null, changeQuickRedirect, true, 10397, new Class[]{TextView.class, ChatContext.class, int.class, long.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A TextView with a movement method keeps its text as a Spannable, so setting it before
        // getText is what lets the instanceof check below pass for plain String input.
        textView.setMovementMethod(CustomLinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            // Rebuilds from the plain string, so any spans already on the text are dropped and
            // only the links found below remain.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(textView.getText().toString());

            // Each pass adds a URLSpan for every match of its pattern and puts the scheme in front
            // when it is missing; for example, a phone match becomes a span whose URL starts with
            // tel:.
            Linkify.addLinks(spannableStringBuilder, CommonPatterns.CHINESE_PHONE_NUMBER, PHONE_SCHEME);
            Linkify.addLinks(spannableStringBuilder, CommonPatterns.WEB_URL_HTTP, HTTP_SCHEME);
            Linkify.addLinks(spannableStringBuilder, CommonPatterns.AUTOLINK_WEB_URL_HTTP, HTTP_SCHEME);
            Linkify.addLinks(spannableStringBuilder, CommonPatterns.WEB_URL_HTTPS, HTTPS_SCHEME);
            Linkify.addLinks(spannableStringBuilder, CommonPatterns.AUTOLINK_WEB_URL_HTTPS, HTTPS_SCHEME);
            Linkify.addLinks(spannableStringBuilder, CommonPatterns.AUTOLINK_URL_CYDETEC, CYDETEC_SCHEME);

            URLSpan[] urlSpens = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), URLSpan.class);
            // When nothing matched there is nothing to replace: the view keeps the text set
            // earlier, with no custom spans, and the movement method stays installed.
            if (urlSpens.length == 0) {
                return;
            }
            // Each Linkify span is replaced over the same start and end by a CustomURLSpan with
            // the same URL, so taps go to this class's routing instead of URLSpan's default view
            // intent. Exclusive-exclusive keeps the new span from growing when text is inserted at
            // its edges.
            for (URLSpan urlSpen : urlSpens) {
                String url = urlSpen.getURL();
                TextMsgHelper.CustomURLSpan strSpan = new TextMsgHelper.CustomURLSpan(url, chatContext, msgType, msgId, sendUcid);
                int start = spannableStringBuilder.getSpanStart(urlSpen);
                int end = spannableStringBuilder.getSpanEnd(urlSpen);
                spannableStringBuilder.removeSpan(urlSpen);
                spannableStringBuilder.setSpan(strSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Replaces the view's text so the new spans take effect.
            textView.setText(spannableStringBuilder);
        }
    }

    /**
     * 超连接处理模块：处理HTTP，TEL,LiAnJia地址URL
     **/
    public static class CustomURLSpan extends ClickableSpan {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * URL as produced by Linkify, including the scheme prefix. The message fields are only
         * used for the tap statistics in goToCall.
         */
        private String url;
        private int mMsgType;
        private long mMsgId;
        private String mSendUcid;
        private ChatContext mChatContext;

        public CustomURLSpan(String url, ChatContext chatContext, int msgType, long msgId, String sendUcid) {
            this.url = url;
            mMsgType = msgType;
            mMsgId = msgId;
            mSendUcid = sendUcid;
            mChatContext = chatContext;
        }

        /**
         * Dispatches by URL prefix: lianjiaim addresses go to the scheme page, http and https to
         * the web page, and tel: to a bottom menu. A URL matching none of these does nothing. The
         * first check tests the bare word without ://, so any URL beginning with those letters
         * takes that branch.
         */
        @Override
        public void onClick(final View widget) {
            if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 10401, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            if (url.startsWith("lianjiaim")) {
                ChatUiSdk.getChatJumpActivityDependency().
                        jumpToSchemeActivity(widget.getContext(), url);
            } else if (url.startsWith(HTTP_SCHEME) || url.startsWith(HTTPS_SCHEME)) {
                ChatUiSdk.getChatJumpActivityDependency().
                        jumpToCommonWebActivity(widget.getContext(), null, url);
            } else if (url.startsWith(PHONE_SCHEME)) {
                // The uri and context are final because the dialog listener below captures them.
                final Uri uri = Uri.parse(url);
                final Context context = widget.getContext();
                if (uri == null) {
                    return;
                }
                // Menu labels come from a string array resource. An item acts only when its text
                // exactly equals the call or copy string, so the array entries must match those
                // strings.
                String[] array = context.getResources().getStringArray(R.array.chatui_msg_tel_click_menu);

                // 名称列表
                List<String> infos = new ArrayList<>();
                for (String anArray : array) {
                    infos.add(anArray);
                }

                // The adapter shows each label string as is, and initAdapter hands this same
                // adapter to the dialog.
                BottomDialog.BaseDialogListAdapter<String> adapter = new BottomDialog.BaseDialogListAdapter<String>(context) {
                    @Override
                    public String getItemData(String bean) {
                        return bean;
                    }
                };

                final BottomDialog<String> dialog = new BottomDialog<String>(context, infos, -1) {

                    @Override
                    public BaseDialogListAdapter<String> initAdapter() {
                        return adapter;
                    }
                };
                dialog.setDialogItemClickListener(new BottomDialog.OnItemClickListener<String>() {
                    @Override
                    public void onItemClick(int position, String o, View view) {
                        if (PatchProxy.proxy(new Object[]{position, o, view}, this, changeQuickRedirect, false, 10403, new Class[]{int.class, String.class, View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // For a url of tel:12345, Call dials the parsed uri, and Copy copies 12345
                        // with the scheme removed.
                        if (TextUtils.equals(o, context.getString(R.string.chatui_menu_call))) {
                            // 呼叫
                            goToCall(context, uri);
                        } else if (TextUtils.equals(o, context.getString(R.string.chatui_menu_copy))) {
                            // 复制
                            String phoneNum = url.replace(PHONE_SCHEME, "");
                            DefaultChatMsgOperationDependency.copyText(context, phoneNum);
                        }
                        // Every item closes the dialog, including labels that match neither
                        // action.
                        dialog.dismiss();
                    }
                });

                // Bottom cancel button, with no listener of its own.
                dialog.setmBottomTextView(context.getString(R.string.chatui_cancel), null);
                dialog.show();
            }
        }

        /**
         * Records a tap statistic only when the chat has a conversation bean, then opens the
         * dialer with the number filled in. ACTION_DIAL does not place the call itself.
         */
        private void goToCall(Context context, Uri uri) {
            if (PatchProxy.proxy(new Object[]{context, uri}, this, changeQuickRedirect, false, 10402, new Class[]{Context.class, Uri.class}, Void.TYPE).isSupported) {
                return;
            }
            if (mChatContext.getConvBean() != null) {
                ChatUiSdk.getChatStatisticalAnalysisDependency().onTextMsgTelClickEvent(mChatContext.getConvBean(), mMsgType, mMsgId, mSendUcid);
            }
            Intent it = new Intent(Intent.ACTION_DIAL, uri);
            // Needed when the context is not an Activity, since starting an activity from such a
            // context requires a new task.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Without a matching activity startActivity would throw, so that case is only logged.
            if (verifyIntent(context, it)) {
                context.startActivity(it);
            } else {
                Logg.e(TAG, "no_tele_service...");
            }
        }
    }

    /**
     * 作用：判断是否有处理该Intent的Activity.
     * 当使用startActivity(intent)启动其它应用程序模块时,由于没处理该Action的Activity,将会产生异常退出程序，
     */
    public static boolean verifyIntent(Context context, Intent intent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, intent}, null, changeQuickRedirect, true, 10398, new Class[]{Context.class, Intent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True only when PackageManager resolves an activity for the intent; resolveActivity
        // returns null when none exists.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * 自定义 URLSpan 拦截超链接点击事件
     **/
    public static class CustomLinkMovementMethod extends LinkMovementMethod {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * One instance is shared by every view that calls getInstance, so this field holds the
         * press time of the last link touched in any of those views.
         */
        private long lastClickTime;
        private static CustomLinkMovementMethod sInstance;

        // 按下与抬起间隔小于500ms才视为点击
        private static final long CLICK_DELAY = 500;

        public static CustomLinkMovementMethod getInstance() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10399, new Class[0], CustomLinkMovementMethod.class);
            if (result.isSupported) {
                return (CustomLinkMovementMethod) result.result;
            }
            // Created on first use and reused afterward.
            if (sInstance == null)
                sInstance = new CustomLinkMovementMethod();
            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{widget, buffer, event}, this, changeQuickRedirect, false, 10400, new Class[]{TextView.class, Spannable.class, MotionEvent.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // Only down and up are examined; moves and cancels go straight to LinkMovementMethod.
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                // Converts the touch point to text layout coordinates. For example, x of 120 with
                // 20 of left padding and a scrollX of 0 gives 100. The line at y and the character
                // offset at x then show which span, if any, was touched.
                int x = (int) event.getX();
                int y = (int) event.getY();
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();
                x += widget.getScrollX();
                y += widget.getScrollY();
                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                // Spans covering that offset; only the first is used.
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        // A click fires only when the release comes less than CLICK_DELAY after
                        // the press. Pressed at t and released at t+300 clicks; released at t+600
                        // does not, though the event is still consumed.
                        if (System.currentTimeMillis() - lastClickTime < CLICK_DELAY) {
                            link[0].onClick(widget);
                        }
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        // Highlights the pressed link's range while it is held.
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                        lastClickTime = System.currentTimeMillis();
                    }
                    // Consuming link touches keeps LinkMovementMethod from running its own click
                    // on the same span.
                    return true;
                } else {
                    // Touching outside any link clears an earlier highlight before the default
                    // handling runs.
                    Selection.removeSelection(buffer);
                }
            }
            return super.onTouchEvent(widget, buffer, event);
        }
    }
}
