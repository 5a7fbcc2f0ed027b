/*
 * Contract for a chat screen that switches in place to another conversation, given a new argument
 * bundle.
 */
package com.cydetec.sdk.chatui.conv.chat.main;

import android.os.Bundle;

/**
 * A chat screen that can switch to another conversation (new chat page arguments) in place.
 */
public interface IResetConversation {

    void resetConversation(Bundle bundle);
}
