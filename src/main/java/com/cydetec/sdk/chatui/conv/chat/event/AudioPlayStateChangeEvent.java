/*
 * Immutable event holding one flag, true when playback started and false when it stopped; toString
 * prints it.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

/**
 * An audio message started or stopped playing.
 */
public class AudioPlayStateChangeEvent {
    public final boolean isPlaying;

    public AudioPlayStateChangeEvent(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    @Override
    public String toString() {
        return "AudioPlayStateChangeEvent{" +
                "isPlaying=" + isPlaying +
                '}';
    }
}
