/*
 * Turns HTML message text into a TextView with clickable links. setupView parses the HTML, swaps
 * each URLSpan for a ClickableSpan that routes the tap by its url prefix and then reports click
 * events for certain message types. It then installs the shared RichTextLinkMovementMethod so taps
 * reach those spans with a pressed highlight.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.main.context.ChatContext;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.RichTextTagHandler;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.im.db.table.Msg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 处理富文本链接,分发链接跳转
 */

public class RichTextHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Prefix that routes a link to the telephone handler.
     */
    public static final String TELEPHONE_LINK_PREFIX = "tel:";

    /**
     * msg may be null: scheme links then open by conversation id and no click events are reported.
     * showLinkUnderLine sets the underline of every link.
     */
    public static void setupView(final Context context, final ChatContext chatContext, String msgContent, TextView tv, final Msg msg, final boolean showLinkUnderLine) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, chatContext, msgContent, tv, msg, new Byte(showLinkUnderLine ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 10355, new Class[]{Context.class, ChatContext.class, String.class, TextView.class, Msg.class, Boolean.TYPE}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // RichTextTagHandler receives the tags that Html does not handle itself.
        Spanned spanned = Html.fromHtml(msgContent, null, new RichTextTagHandler());
        // Copied into a mutable builder so spans can be added and removed.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(spanned);

        // Spans are collected before any change; each replacement reuses the original start, end
        // and flags.
        URLSpan[] urlSpans = stringBuilder.getSpans(0, spanned.length(), URLSpan.class);
        for (URLSpan span : urlSpans) {
            int start = stringBuilder.getSpanStart(span);
            int end = stringBuilder.getSpanEnd(span);
            int flags = stringBuilder.getSpanFlags(span);
            final String linkUrl = span.getURL();
            ClickableSpan clickableSpan = new ClickableSpan() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View widget) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 10356, new Class[]{View.class}, Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                    // Without a chat context the tap is ignored: no navigation and no click event.
                    if (chatContext == null) {
                        return;
                    }
                    // Phone links go first, then links starting with cydetec as app schemes, then
                    // everything else as an ordinary URL.
                    if (linkUrl.startsWith(TELEPHONE_LINK_PREFIX)) {
                        //打电话
                        chatContext.getChatMsgOperationDependency().onTelLinkClick(context, linkUrl);
                    } else if (linkUrl.startsWith("cydetec")) {
                        //自定义scheme
                        if (msg == null) {
                            // With no message, the scheme is handled by the conversation id from
                            // chatContext instead.
                            SchemeUtil.handUrlSchemeClick(context, chatContext.getConvBean().convId, linkUrl);
                        } else {
                            SchemeUtil.handUrlSchemeClick(context, msg, linkUrl, null);
                        }
                    } else {
                        //http等普通链接跳转
                        chatContext.getChatMsgOperationDependency().onUrlClick(context, linkUrl);
                    }
                    // Click events are reported only when there is a message, after navigation has
                    // run.
                    if (msg == null) {
                        return;
                    }
                    // Types -7 and 124 report a system rich text click, 120 and 121 a rich text
                    // link click; other types report nothing.
                    switch (msg.getMsgType()) {
                        case -7:
                        case 124:
                            ChatUiSdk.getChatStatisticalAnalysisDependency().onSystemRichTextClickEvent(chatContext.getConvBean(), linkUrl);
                            break;
                        case 120:
                        case 121:
                            ChatUiSdk.getChatStatisticalAnalysisDependency().onRichTextLinkClickEvent(chatContext.getConvBean(), linkUrl);
                            break;
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 10357, new Class[]{TextPaint.class}, Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                    // Links keep the paint's link color; only the underline depends on the
                    // caller's flag.
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(showLinkUnderLine);
                }
            };
            stringBuilder.setSpan(clickableSpan, start, end, flags);
            // Removing the URLSpan leaves the custom span as the only clickable span on that
            // range, so a tap reaches it rather than the default url opener.
            stringBuilder.removeSpan(span);
        }
        tv.setLinksClickable(true);
        // The movement method is one shared instance, so this pressed color applies to every text
        // view using it; the last call sets it.
        RichTextLinkMovementMethod.getInstance().setColor(context.getResources().getColor(R.color.chatui_pressed_384A4E59));
        // setLinksClickable plus this movement method let the ClickableSpans receive taps.
        tv.setMovementMethod(RichTextLinkMovementMethod.getInstance());
        tv.setText(stringBuilder);
    }
}
