package com.cydetec.sdk.chatui.component.voip.event;

/**
 * The call was accepted and the audio room is being joined.
 */
public class CallConnectingEvent {
}
