/*
 * Callbacks from the speech input panel: close, send the recognised text, or open the editor while
 * keeping the recognition state to return to.
 */
package com.cydetec.sdk.chatui.conv.chat.speechinput;

/**
 * What the speech input panel asks of the chat screen.
 */
public interface SpeechInputInteractions {

    /**
     * The panel was closed without sending.
     */
    void onClose();

    /**
     * Send the recognised text.
     */
    void send(String msg);

    /**
     * Open the editor on the recognised text, keeping the recognition state to come back to.
     */
    void showSpeechInputEditView(String text, StringBuffer sb, String bizID, String sessionId, String lastAudioName);
}
