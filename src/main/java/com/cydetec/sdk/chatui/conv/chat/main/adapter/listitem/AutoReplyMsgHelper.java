/*
 * Renders an auto-reply message into a TextView and, for one message per chat session, appends a
 * highlighted clickable link that opens the auto-reply settings screen. Which message gets the
 * link is decided through the shared ChatState. The first auto-reply bound with firstSee claims
 * it, and that same message keeps it on later binds. After the text is set, link handling is
 * passed to TextMsgHelper.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.main.context.ChatContext;
import com.cydetec.sdk.chatui.conv.chat.main.context.ChatState;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.view.ClickableTextColorSpan;
import com.cydetec.sdk.im.db.table.Msg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AutoReplyMsgHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    AutoReplyMsgHelper() {}

    static void setupView(final Context context, final ChatContext chatContext, Msg msg, TextView tv, boolean firstSee) {
        // When a patch handles this call, the body is skipped entirely.
        if (PatchProxy.proxy(new Object[]{context, chatContext, msg, tv, new Byte(firstSee ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 10149, new Class[]{Context.class, ChatContext.class, Msg.class, TextView.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SpannableStringBuilder log = new SpannableStringBuilder(context.getString(R.string.chatui_chat_msg_display_type_auto_reply, msg.getMsgContent()));

        if (firstSee) {
            ChatState chatState = chatContext.getChatState();
            boolean firstTimeShowLogHint = chatState.isFirstTimeShowAutoReplyHint();
            Long id = chatState.getShowAutoReplyHintMsgId();
            // Matches the message that claimed the hint earlier, so re-binding that message still
            // shows the link.
            boolean showLogSetHintItem = id != null && msg.getMsgId() == id;
            if (firstTimeShowLogHint || showLogSetHintItem) {
                // Claiming the hint clears the flag and records this id, so later messages fail
                // both checks while this one keeps passing the id check.
                if (firstTimeShowLogHint) {
                    chatState.setFirstTimeShowAutoReplyHint(false);
                    chatState.setShowAutoReplyHintMsgId(msg.getMsgId());
                }

                int highLightColor = ContextCompat.getColor(context, R.color.chatui_white_common);
                ClickableTextColorSpan span = new ClickableTextColorSpan(highLightColor, true);
                span.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        // A result of 1 from the analytics bridge ends the handler before any
                        // navigation.
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10150, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ChatUiSdk.getChatJumpActivityDependency().jumpToAutoReplySettingActivity(context);
                    }
                });

                // The span covers only the appended text: with formatted text of 20 chars and a
                // 6-char link, it spans 20 to 26.
                int startPos = log.length();
                log.append(context.getString(R.string.chatui_chat_auto_reply_set_auto_reply_settings));

                log.setSpan(span, startPos, log.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        tv.setText(log);
        // Runs after setText because it works on the text already in the view.
        TextMsgHelper.interceptHyperLink(tv, chatContext, msg.getMsgType(), msg.getMsgId(), msg.getMsgFrom());
    }
}
