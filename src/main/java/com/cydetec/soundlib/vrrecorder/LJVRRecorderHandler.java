/*
 * Records one mp3 into the app cache and then uploads it. startRecord builds an MP3Recorder whose
 * callback passes start and errors to the StartRecordDependency. stopRecordAndUpload stops the
 * recorder and uploads at once if the file is already flushed. Otherwise it parks the request in
 * the pending fields for onFlushed to pick up. cancelRecord discards the file, and release stops
 * the recorder and gives up audio focus.
 */
package com.cydetec.soundlib.vrrecorder;

import android.content.Context;
import android.media.AudioManager;

import com.cydetec.soundlib.MP3Recorder;
import com.cydetec.soundlib.vrrecorder.util.NetUtil;

import java.io.File;

/**
 * One simple VR recording: records an mp3 to the cache (bitrate argument is the maximum length
 * in seconds, as LJVRRecorderSdk callers pass it), then uploads it to the URL the VR page gives.
 * Unless isKeepOtherAudio, other apps' audio is paused while recording.
 */
public class LJVRRecorderHandler {
    private final Context mContext;
    private final boolean mKeepOtherAudio;
    private final AudioManager mAudioManager;
    private MP3Recorder mRecorder;
    private File mFile;
    /**
     * Set when stop comes before the file is flushed. onFlushed uploads with these values, and
     * upload clears the dependency.
     */
    private LJVRRecorderSdk.UploadMP3Dependency mPendingUpload;
    private String mPendingUploadUrl;
    /**
     * True once the recorder reports the file fully written. It is reset on each start so that an
     * earlier recording's flush does not count.
     */
    private boolean mFlushed;

    public LJVRRecorderHandler(Context context, boolean isKeepOtherAudio) {
        mContext = context;
        mKeepOtherAudio = isKeepOtherAudio;
        mAudioManager = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void startRecord(int maxSeconds, final LJVRRecorderSdk.StartRecordDependency dependency) {
        // Without a context there is no cache directory, so the caller gets error -1 and nothing
        // starts.
        if (mContext == null) {
            if (dependency != null) dependency.onError(-1);
            return;
        }
        if (!mKeepOtherAudio && mAudioManager != null) {
            // Transient gain with no listener asks other players to pause. The focus is abandoned
            // only in release.
            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        // The timestamp gives each recording a new file name. Starting again does not remove
        // earlier files.
        mFile = new File(mContext.getCacheDir(), "vr_record_" + System.currentTimeMillis() + ".mp3");
        mFlushed = false;
        mRecorder = new MP3Recorder();
        mRecorder.setOutputFile(mFile.getAbsolutePath()).setMaxDuration(maxSeconds).setCallback(new MP3Recorder.Callback() {
            @Override
            public void onStart() {
                if (dependency != null) dependency.onSuccess();
            }

            @Override
            public void onRecording(double duration, double volume) {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onResume() {
            }

            @Override
            public void onStop(int reason) {
            }

            @Override
            public void onReset() {
            }

            @Override
            public void onMaxDurationReached() {
            }

            @Override
            public void onFlushed() {
                mFlushed = true;
                // The upload is deferred to here when stop found the file not yet flushed, so the
                // upload waits for the finished file.
                if (mPendingUpload != null) {
                    upload(mPendingUploadUrl, mPendingUpload);
                }
            }

            @Override
            public void onNoAudioPermission() {
                // Missing microphone permission is reported with the recorder's audio-record error
                // code.
                if (dependency != null) dependency.onError(MP3Recorder.ERROR_AUDIO_RECORD);
            }

            @Override
            public void onError(int error) {
                if (dependency != null) dependency.onError(error);
            }
        });
        mRecorder.start();
    }

    /** uploadUrl: the page's uploadURL, which LJVRRecorderSdk hands on under the name peopleId. */
    public void stopRecordAndUpload(String uploadUrl, LJVRRecorderSdk.UploadMP3Dependency dependency) {
        // Before any startRecord there is nothing to upload, and the dependency is not called.
        if (mRecorder == null) {
            return;
        }
        mRecorder.stop(MP3Recorder.STOP_REASON_USER);
        // A second stop before the flush replaces the stored url and dependency, so only the
        // latest request is uploaded.
        if (mFlushed) {
            upload(uploadUrl, dependency);
        } else {
            mPendingUploadUrl = uploadUrl;
            mPendingUpload = dependency;
        }
    }

    private void upload(String uploadUrl, final LJVRRecorderSdk.UploadMP3Dependency dependency) {
        // Cleared first, so a later onFlushed cannot start a second upload of the same file.
        mPendingUpload = null;
        try {
            NetUtil.uploadFile(mFile, uploadUrl, true, new UploadAudioDependency() {
                @Override
                public String getToken() {
                    return dependency == null ? null : dependency.getToken();
                }

                @Override
                public String getCookie() {
                    return dependency == null ? null : dependency.getCookie();
                }

                @Override
                public void doCallbak(int state, String msg) {
                    if (dependency == null) {
                        return;
                    }
                    // State 1 from the upload maps to onSuccess. Every other state goes to onError
                    // unchanged.
                    if (state == 1) {
                        dependency.onSuccess();
                    } else {
                        dependency.onError(state);
                    }
                }
            });
        } catch (Exception e) {
            // A throw from uploadFile is reported as code 8, the exception code listed on
            // ReBackBean.
            if (dependency != null) dependency.onError(8);
        }
    }

    public void cancelRecord() {
        if (mRecorder != null) {
            mRecorder.stop(MP3Recorder.STOP_REASON_USER);
        }
        // Dropping the pending request keeps a later flush from uploading the deleted file.
        mPendingUpload = null;
        if (mFile != null) {
            mFile.delete();
        }
    }

    public void pauseRecord() {
        if (mRecorder != null) {
            mRecorder.pause();
        }
    }

    public void resumeRecord() {
        if (mRecorder != null) {
            mRecorder.resume();
        }
    }

    public void release() {
        if (mRecorder != null) {
            mRecorder.stop(MP3Recorder.STOP_REASON_USER);
            mRecorder = null;
        }
        mPendingUpload = null;
        // Matches the focus request in startRecord and is skipped under the same isKeepOtherAudio
        // condition.
        if (!mKeepOtherAudio && mAudioManager != null) {
            mAudioManager.abandonAudioFocus(null);
        }
    }
}
