/*
 * Chooses between the group and the ordinary chat fragment by the conversation type in the intent
 * extras.
 */
package com.cydetec.sdk.chatui.conv.chat.main;

import android.os.Bundle;

import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatIntentExtrasAnalyser;
import com.cydetec.sdk.chatui.conv.chat.chatintent.ConvInfoExtras;

public class CommonAndGroupConvChatActivity extends BaseConvChatActivity {
    @Override
    public ChatFragment initConvChatFrgment(Bundle bundle) {
        ChatFragment chatFragment;
        // Type 2 gives the group fragment, and any other value gives the common one. A type change
        // in onNewIntent rebuilds the fragment through here.
        ConvInfoExtras convInfoExtras = ChatIntentExtrasAnalyser.analyseConvInfoExtras(bundle);
        if (convInfoExtras.convType == 2) {//群聊会话
            chatFragment = GroupConvChatFragment.newInstance(bundle);
        } else {
            chatFragment = CommonConvChatFragment.newInstance(bundle);
        }
        return chatFragment;
    }
}
