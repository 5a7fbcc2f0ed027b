/*
 * Stacks a thumbnail ImageView over a VideoView in one frame and hides the thumbnail when the
 * player reports it is prepared; a thumbnail set later is shown only while nothing is playing. The
 * play controls are shown or hidden by attaching or detaching the MediaController. The host must
 * forward its lifecycle. onPause records the position of a playing video and pauses it. onResume
 * seeks back and restarts only when a position was recorded. onDestory stops playback and hides
 * the controls.
 */
package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Video player of the chat: a VideoView with a thumbnail shown until playback starts, and the
 * play controls ("func") that can be hidden while the file is still downloading.
 */
public class ChatVideoView extends FrameLayout {
    private final VideoView mVideoView;
    private final ImageView mThumbView;
    private final MediaController mController;
    private boolean mFuncVisible = true;
    /**
     * A value of -1 means there is nothing to resume. onPause sets it only while a video is
     * playing, and onResume or a new path clears it.
     */
    private int mPausedPosition = -1;

    public ChatVideoView(Context context) {
        this(context, null);
    }

    public ChatVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mThumbView = new ImageView(context);
        mThumbView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The thumbnail is added after the VideoView, so it is drawn above it.
        addView(mThumbView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mController = new MediaController(context);
        // The controller is anchored on this frame, so its controls are positioned relative to the
        // whole view.
        mController.setAnchorView(this);
        mVideoView.setMediaController(mController);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mThumbView.setVisibility(GONE);
            }
        });
    }

    public void setVideoPath(String path) {
        // A new video discards any position saved for the previous one.
        mPausedPosition = -1;
        mVideoView.setVideoPath(path);
    }

    public void startPlay() {
        mVideoView.start();
    }

    public void setThumb(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        mThumbView.setImageBitmap(bitmap);
        // The thumbnail is not brought back over a video that is already playing.
        if (!mVideoView.isPlaying()) {
            mThumbView.setVisibility(VISIBLE);
        }
    }

    /**
     * Shows or hides the playback controls.
     */
    public void setFuncVisiable(boolean visible) {
        mFuncVisible = visible;
        // A detached controller is no longer shown by the VideoView, and hide() removes controls
        // already on screen.
        mVideoView.setMediaController(visible ? mController : null);
        if (!visible) {
            mController.hide();
        }
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        super.setOnLongClickListener(l);
        // The listener is also set on both children, which cover this frame.
        mVideoView.setOnLongClickListener(l);
        mThumbView.setOnLongClickListener(l);
    }

    public void onResume() {
        // Resumes only when onPause actually paused a playing video; otherwise the call does
        // nothing.
        if (mPausedPosition >= 0) {
            mVideoView.seekTo(mPausedPosition);
            mVideoView.start();
            mPausedPosition = -1;
        }
    }

    public void onPause() {
        if (mVideoView.isPlaying()) {
            mPausedPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    public void onDestory() {
        mVideoView.stopPlayback();
        mController.hide();
    }
}
