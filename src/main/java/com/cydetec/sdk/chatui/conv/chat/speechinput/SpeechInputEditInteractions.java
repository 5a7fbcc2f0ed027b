/*
 * Callbacks from the speech text editor: close and hand back the text and recognition state, or
 * send the edited text.
 */
package com.cydetec.sdk.chatui.conv.chat.speechinput;

/**
 * What the editor of recognised speech asks of the chat screen.
 */
public interface SpeechInputEditInteractions {

    /**
     * Close the editor and go back to speech input with the given text and recognition state.
     */
    void onClose(String text, StringBuffer sb, String bizID, String sessionId, String lastAudioName);

    /**
     * Sends the edited text as a chat message.
     */
    void send(String text);
}
