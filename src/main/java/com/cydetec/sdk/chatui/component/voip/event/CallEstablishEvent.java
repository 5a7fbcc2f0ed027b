package com.cydetec.sdk.chatui.component.voip.event;

/**
 * Both sides are in the audio room; the call is talking.
 */
public class CallEstablishEvent {
}
