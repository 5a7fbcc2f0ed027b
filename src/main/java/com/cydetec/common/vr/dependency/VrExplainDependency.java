package com.cydetec.common.vr.dependency;

import android.content.Context;

/**
 * What a VR page needs of the host's audio engine for explanations: record, cut, play, upload and
 * publish audio, and the simple one-shot recorder.
 */
public interface VrExplainDependency {

    /** state + data of an audio operation (JSON or text, by operation). */
    interface ILJVRAudioSDKCallback {
        void doCallback(int state, String data);
    }

    interface ILJVRSimpleRecorderStartCallback {
        void onSuccess();

        void onError(int error);
    }

    void init(Context context);

    void setLJVRAudioSDKCallback(ILJVRAudioSDKCallback callback);

    void startAudioRecord(String path, String name, ILJVRAudioSDKCallback callback);

    void pauseAudioRecord(ILJVRAudioSDKCallback callback);

    void startPlay(String path, String name, int position, ILJVRAudioSDKCallback callback);

    void pauseAudioPlay(ILJVRAudioSDKCallback callback);

    void cutAudioRecord(String path, String name, int position, ILJVRAudioSDKCallback callback);

    void getWave(String path, String name, ILJVRAudioSDKCallback callback);

    void getAudioDuration(String path, String name, ILJVRAudioSDKCallback callback);

    void deleteAudioFile(String path, String name, ILJVRAudioSDKCallback callback);

    void publishAudioRecord(String path, String name, String extralInfo, VrUploadDependency dependency);

    void uploadAudioRecord(String path, String name, String extralInfo, VrUploadDependency dependency);

    void preparePublishAudioRecord(String path, ILJVRAudioSDKCallback callback);

    void checkAudioRecord(String path, String name, ILJVRAudioSDKCallback callback);

    void downloadAudioRecord(String path, String name, String url, ILJVRAudioSDKCallback callback);

    void stopMedia(String type, String path, ILJVRAudioSDKCallback callback);

    void exitMedia(ILJVRAudioSDKCallback callback);

    void release(ILJVRAudioSDKCallback callback);

    void initSimpleVrRecorder(Context context);

    void startSimpleRecorder(int maxSeconds, ILJVRSimpleRecorderStartCallback startCallback);

    void startSimpleRecorder(int maxSeconds);

    void stopSimpleRecorder(String agentid, VrUploadDependency dependency);

    void cancelSimpleRecorder();

    void releaseSimpleRecorder();
}
