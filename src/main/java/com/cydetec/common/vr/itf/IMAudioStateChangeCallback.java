package com.cydetec.common.vr.itf;

/**
 * State of a voice message being recorded / sent.
 */
public interface IMAudioStateChangeCallback {
    void audioStateChangeCallback(int state, String errMsg);
}
