/*
 * Makes a prompt view send the user to login. A tap anywhere on the view opens the login flow, and
 * within the prompt text the login word is coloured with the main colour and made clickable as
 * well. The word is found by searching the prompt string from index 10, and both spans cover
 * exactly that range.
 */
package com.cydetec.sdk.chatui.conv.chat.postlogin;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.UiConstant;

public class PostLoginHelper {
    public static void setupView(View view, TextView textView) {
        Context context = view.getContext();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatUiSdk.goToLogin(context);
            }
        });

        String text = context.getString(R.string.chatui_post_login_prompt);
        SpannableStringBuilder ss = new SpannableStringBuilder(text);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ChatUiSdk.goToLogin(context);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);  //去掉字体下划线
            }
        };

        String loginTip = context.getString(R.string.chatui_login);
        // Only an occurrence at index 10 or later matches; for example, a two-character login word
        // found at 14 gives spans over 14 to 16.
        final int loginIndex = text.indexOf(loginTip, 10);

        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(UiConstant.getMainColor())),
                loginIndex, loginIndex + loginTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(clickableSpan,
                loginIndex, loginIndex + loginTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(ss);
    }
}
