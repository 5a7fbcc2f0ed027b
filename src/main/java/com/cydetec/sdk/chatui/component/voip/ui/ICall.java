/*
 * ICallView switches the screen between waiting, connected and finished layouts and updates the
 * speaker and mic icons; ICallPresenter holds the actions the view asks for, from answering and
 * hanging up to shrinking the call, switching to a phone call and ringing.
 */
package com.cydetec.sdk.chatui.component.voip.ui;

/**
 * View and presenter contract of the call screen.
 */
public interface ICall {

    interface ICallView {
        void configWaitingView();

        void switchToConnectedView();

        void switchToFinishedView();

        void updateOpenHandsFreeIcon(boolean open);

        void updateMicIcon(boolean mute);
    }

    interface ICallPresenter {
        void waitingCall();

        void answerCall();

        void hangUpCall(String notice);

        void exitCall();

        void smallestCall();

        void checkPermissionAndSmall();

        void switchToPhoneCall(String dialNum);

        void playRing();

        void stopRing();
    }
}
