package com.cydetec.sdk.chatui.component.option.event;

/**
 * Stops the strong-remind ring and vibration (e.g. when a voice call screen opens).
 */
public class CloseSRRingAndVibratorEvent {
}
