package com.cydetec.sdk.im.event;

/**
 * The conversation list changed.
 */
public class ConvEvent {

}
