package com.cydetec.sdk.im.event;

/**
 * The device time changed.
 */
public class TimeChangedEvent {

}
