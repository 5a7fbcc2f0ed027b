/*
 * Keeps at most one MediaPlayer in a shared singleton: playAudio stops and releases the current
 * one, then prepares a new one asynchronously and starts it once ready. Completion, errors and
 * stopPlayAudio all go through release.
 */
package com.ke.libcore.support.audiorecord;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

/**
 * Plays one audio address at a time (H5 "audio/play" and "audio/stop").
 */
public class AudioPlayer {
    private static final AudioPlayer INSTANCE = new AudioPlayer();
    private MediaPlayer player;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    /**
     * Stops what is playing and starts the given address once it is prepared.
     */
    public synchronized void playAudio(String url) {
        stopPlayAudio();
        MediaPlayer mp = new MediaPlayer();
        // Stored before preparing so stopPlayAudio can also reach a player that is still loading.
        player = mp;
        try {
            mp.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .setUsage(AudioAttributes.USAGE_MEDIA).build());
            mp.setDataSource(url);
            mp.setOnPreparedListener(MediaPlayer::start);
            mp.setOnCompletionListener(m -> release(m));
            mp.setOnErrorListener((m, what, extra) -> {
                release(m);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
            mp.prepareAsync();
        } catch (Exception e) {
            release(mp);
        }
    }

    public synchronized void stopPlayAudio() {
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
            } catch (IllegalStateException ignored) {
            }
            release(player);
        }
    }

    private synchronized void release(MediaPlayer mp) {
        mp.release();
        // A late callback from an older, already replaced player frees only that player and leaves
        // the newer one in place.
        if (player == mp) {
            player = null;
        }
    }
}
