/*
 * Shows a fixed notice in the post-login chat list whose login phrase is tinted and clickable.
 * onCreateViewHolder inflates the notice layout and caches its text view. onBindViewHolder loads
 * the prompt string and spans the last occurrence of the login text with a color and a
 * ClickableSpan that calls ChatUiSdk.goToLogin. It also installs LinkMovementMethod so taps reach
 * that span. The item holds no data, so every bind builds the same text.
 */
package com.cydetec.sdk.chatui.conv.chat.postlogin.item;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PostLoginPromptItem implements IPostLoginChatItem {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{parent}, null, changeQuickRedirect, true, 10840, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        if (patchProxyResult.isSupported) {
            return (RecyclerView.ViewHolder) patchProxyResult.result;
        }
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatui_chat_item_chat_notice, parent, false);
        return new PostLoginPromptItemViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 10841, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        PostLoginPromptItemViewHolder viewHolder = (PostLoginPromptItemViewHolder) holder;
        // The anonymous span captures this context, so the login screen opens from the context the
        // row was inflated in.
        Context context = holder.itemView.getContext();
        String prompt = context.getString(R.string.chatui_post_login_prompt);

        SpannableStringBuilder promptBuilder = new SpannableStringBuilder(prompt);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 10842, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ChatUiSdk.goToLogin(context);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 10843, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
                    return;
                }
                // super is not called, so ClickableSpan's default link color and underline are
                // both skipped, and the color comes only from the ForegroundColorSpan below.
                ds.setUnderlineText(false);
            }
        };
        String loginText = context.getString(R.string.chatui_login);
        // The prompt must contain the login text, because a -1 index would give setSpan an invalid
        // range. If the text repeats, the last occurrence wins. Example: a login text of length 2
        // found at index 10 yields the span [10, 12).
        int lastIndexOf = prompt.lastIndexOf(loginText);
        int lastIndex = lastIndexOf + loginText.length();
        int color = context.getResources().getColor(R.color.chatui_chat_card_three_button);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the color and click
        // ranges.
        promptBuilder.setSpan(new ForegroundColorSpan(color), lastIndexOf, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        promptBuilder.setSpan(clickableSpan, lastIndexOf, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not dispatch touches to the ClickableSpan,
        // and the login link would do nothing.
        viewHolder.mNoticeMsgTextView.setMovementMethod(LinkMovementMethod.getInstance());
        viewHolder.mNoticeMsgTextView.setText(promptBuilder);
    }

    @Override
    public int getItemViewType() {
        // View type -7, distinct from the positive values of the card items in this package.
        return -7;
    }

    private static class PostLoginPromptItemViewHolder extends RecyclerView.ViewHolder {

        public final TextView mNoticeMsgTextView;

        public PostLoginPromptItemViewHolder(@NonNull View itemView) {
            super(itemView);
            mNoticeMsgTextView = ViewHelper.findView(itemView, R.id.chatui_tv_chat_notice_text);
        }
    }

}
