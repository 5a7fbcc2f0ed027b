/*
 * Each method matches one icon of the call screen; the implementer decides in which call states
 * each click is acted on.
 */
package com.cydetec.sdk.chatui.component.voip.ui;

/**
 * Clicks on the icons of the call screen.
 */
public interface VoiceCallIconCallback {
    void onAcceptIconClick();

    void onRejectIconClick();

    void onConcelIconClick();

    void onHangUpIconClick();

    void onSwitchToPhoneCallIconClick();

    void onMicIconClick();

    void onHandsFreeIconClick();
}
