/*
 * Plays one voice prompt at a time from raw resources. play releases the previous player before
 * starting a new one, and the completion listener plays the queued next sound once. reset drops
 * the queue and stops playback, and close releases the player.
 */
package com.belbetra.facedetection.sound;

import android.content.Context;
import android.media.MediaPlayer;

import com.belbetra.facedetection.R;
import com.megvii.livenessdetection.Detector;

/**
 * Voice prompts of the liveness actions. After "well done" finishes, the prompt of the next action
 * set with setNextSound plays.
 */
public class ActionSoundPlayer {
    private final Context context;
    private MediaPlayer player;
    private int nextSoundId = -1;

    public ActionSoundPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Maps detection types to prompts, grouping all the pitch variants and all the yaw variants.
     * Any other type yields -1, which play ignores.
     */
    public int getSoundId(Detector.DetectionType type) {
        switch (type) {
            case BLINK:
                return R.raw.meglive_eye_blink;
            case MOUTH:
                return R.raw.meglive_mouth_open;
            case POS_PITCH:
            case POS_PITCH_UP:
            case POS_PITCH_DOWN:
                return R.raw.meglive_pitch_down;
            case POS_YAW:
            case POS_YAW_LEFT:
            case POS_YAW_RIGHT:
                return R.raw.meglive_yaw;
            default:
                return -1;
        }
    }

    public void setNextSound(Detector.DetectionType type) {
        nextSoundId = getSoundId(type);
    }

    public void play(int rawId) {
        if (rawId == -1) {
            return;
        }
        // Releasing first means a new prompt cuts off the one still playing.
        close();
        try {
            player = MediaPlayer.create(context, rawId);
        } catch (Exception e) {
            player = null;
        }
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The queue is cleared before playing, so the chained sound does not queue itself
                // again. Each setNextSound yields at most one follow-up.
                int next = nextSoundId;
                nextSoundId = -1;
                if (next != -1) {
                    play(next);
                }
            }
        });
        player.start();
    }

    public void reset() {
        nextSoundId = -1;
        if (player != null) {
            try {
                // stop throws IllegalStateException in some player states. The exception is
                // ignored, and the player is kept so that close can release it.
                player.stop();
            } catch (IllegalStateException ignored) {
            }
        }
    }

    public void close() {
        if (player != null) {
            try {
                player.release();
            } catch (Exception ignored) {
            }
            player = null;
        }
    }
}
