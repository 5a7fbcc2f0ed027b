/*
 * Supplies an AccountConvChatFragment, built from the intent extras, as the chat fragment for the
 * shared chat activity host.
 */
package com.cydetec.sdk.chatui.conv.chat.main;

import android.os.Bundle;

import com.cydetec.sdk.chatui.conv.chat.ChatFragment;

public class AccountConvChatActivity extends BaseConvChatActivity {
    @Override
    public ChatFragment initConvChatFrgment(Bundle bundle) {
        return AccountConvChatFragment.newInstance(bundle);
    }
}
