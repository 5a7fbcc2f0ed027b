// Stand-in for the Tencent TRTC SDK room client (vendor SDK with native audio engine). There is
// no media: entering a room with a room id, user id and signature succeeds locally (onEnterRoom
// with the elapsed time); without one it fails as the SDK does (onError, then onEnterRoom with
// the negative code). The local audio reports ready, volume evaluation reports silence at the
// asked interval, and exitRoom reports onExitRoom(0). No remote user ever joins. Callbacks
// arrive on the main thread.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;

public class TRTCCloud {
    private static TRTCCloud sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TRTCCloudListener mListener;
    private TRTCCloudDef.TRTCParams mParams;
    private boolean mInRoom;
    private boolean mLocalAudio;
    private boolean mMuted;
    private int mAudioRoute = TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER;
    private int mVolumeInterval;

    private final Runnable mVolumeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mInRoom || mVolumeInterval <= 0) {
                return;
            }
            TRTCCloudListener listener = mListener;
            if (listener != null) {
                ArrayList<TRTCCloudDef.TRTCVolumeInfo> volumes = new ArrayList<>();
                if (mLocalAudio && mParams != null) {
                    TRTCCloudDef.TRTCVolumeInfo local = new TRTCCloudDef.TRTCVolumeInfo();
                    local.userId = mParams.userId;
                    local.volume = 0;
                    volumes.add(local);
                }
                listener.onUserVoiceVolume(volumes, 0);
            }
            mHandler.postDelayed(this, mVolumeInterval);
        }
    };

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud();
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        if (sInstance != null) {
            sInstance.mHandler.removeCallbacksAndMessages(null);
            sInstance.mListener = null;
            sInstance = null;
        }
    }

    private TRTCCloud() {
    }

    public void setListener(TRTCCloudListener listener) {
        mListener = listener;
    }

    /**
     * The scene argument is ignored here, while the TRTC SDK uses it to choose its audio and video
     * profile.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        final long start = SystemClock.elapsedRealtime();
        mParams = params;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                TRTCCloudListener listener = mListener;
                int error = mParams == null ? -3316 : mParams.roomId <= 0 ? -3318
                        : mParams.userId == null ? -3319
                        : mParams.userSig == null || mParams.userSig.isEmpty() ? -3320 : 0;
                if (error != 0) {
                    if (listener != null) {
                        listener.onError(error, "enter room failed: invalid params", null);
                        listener.onEnterRoom(error);
                    }
                    return;
                }
                mInRoom = true;
                if (listener != null) {
                    listener.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start));
                }
                if (mVolumeInterval > 0) {
                    mHandler.postDelayed(mVolumeRunnable, mVolumeInterval);
                }
            }
        });
    }

    public void exitRoom() {
        final boolean wasInRoom = mInRoom;
        mInRoom = false;
        mHandler.removeCallbacks(mVolumeRunnable);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (wasInRoom && mListener != null) {
                    mListener.onExitRoom(0);
                }
            }
        });
    }

    public void startLocalAudio() {
        mLocalAudio = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onMicDidReady();
                }
            }
        });
    }

    /**
     * Only clears the flag, which drops the local entry from later volume reports; there is no
     * capture to stop.
     */
    public void stopLocalAudio() {
        mLocalAudio = false;
    }

    /**
     * Stored only and read nowhere; with no audio sent, muting changes nothing, not even the
     * volume reports, which are 0 anyway.
     */
    public void muteLocalAudio(boolean mute) {
        mMuted = mute;
    }

    public void setAudioRoute(final int route) {
        final int old = mAudioRoute;
        mAudioRoute = route;
        if (old != route) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onAudioRouteChanged(route, old);
                    }
                }
            });
        }
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
        mVolumeInterval = intervalMs;
        mHandler.removeCallbacks(mVolumeRunnable);
        if (mInRoom && intervalMs > 0) {
            mHandler.postDelayed(mVolumeRunnable, intervalMs);
        }
    }

    /**
     * The config is ignored, even when null, and the callback always reports success (0, ""); the
     * TRTC SDK sends the layout to its mixing service and reports that service's result.
     */
    public void setMixTranscodingConfig(TRTCCloudDef.TRTCTranscodingConfig config) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onSetMixTranscodingConfig(0, "");
                }
            }
        });
    }
}
