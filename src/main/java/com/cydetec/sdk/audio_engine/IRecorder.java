/*
 * Minimal control of a recording session; each call reports its outcome as a boolean.
 */
package com.cydetec.sdk.audio_engine;

/**
 * A recording session that can be started and stopped.
 */
public interface IRecorder {
    boolean start();

    boolean stop();
}
