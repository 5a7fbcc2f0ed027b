/*
 * Declares the VR commentary audio API. Each file operation names its mp3 by a dir and a fileName.
 * Each call takes its own callback, besides the one set through setLJVRAudioSDKCallback. Every
 * method returns void, so results come back only through doCallback.
 */
package com.cydetec.soundlib.vrrecorder;

import android.content.Context;

/**
 * VR commentary audio: record, play, cut, upload and manage the mp3 files of a house.
 * Results go to ILJVRAudioSDKCallback with a state code (1 success; see ReBackBean codes).
 */
public interface ILJVRExplainSdk {

    /**
     * state is a numeric result code and data a text payload. The interface fixes no format for
     * data.
     */
    interface ILJVRAudioSDKCallback {
        void doCallback(int state, String data);
    }

    void init(Context context, boolean isDebug);

    void setLJVRAudioSDKCallback(ILJVRAudioSDKCallback callback);

    void startAudioRecord(String dir, String fileName, ILJVRAudioSDKCallback onRecordListener);

    void pauseAudioRecord(ILJVRAudioSDKCallback onRecordListener);

    void startPlay(String dir, String fileName, int targetPlayTime, ILJVRAudioSDKCallback onRecordMplListener);

    void pauseAudioPlay(ILJVRAudioSDKCallback onRecordMplListener);

    void cutAudioRecord(String dir, String fileName, int duration, ILJVRAudioSDKCallback callback);

    void getWave(String dir, String fileName, ILJVRAudioSDKCallback callback);

    void getAudioDuration(String dir, String fileName, ILJVRAudioSDKCallback callback);

    /**
     * params is the UploadAudioDependency that carries the token and cookie for the upload and
     * receives its result through doCallbak.
     */
    void publishAudioRecord(String dir, String fileName, String url, UploadAudioDependency params, ILJVRAudioSDKCallback listener);

    void uploadAudioRecord(String dir, String fileName, String url, UploadAudioDependency params, ILJVRAudioSDKCallback listener);

    void checkAudioRecord(String dir, String fileName, ILJVRAudioSDKCallback listener);

    void downloadAudioRecord(String dir, String fileName, String remoteWavUrl, ILJVRAudioSDKCallback listener);

    void deleteAudioFile(String dir, String fileName, ILJVRAudioSDKCallback listener);

    /**
     * House information arrives as JSON text rather than as a HouseInfoBean.
     */
    void preparePublishAudioRecord(String houseInfoJson, ILJVRAudioSDKCallback callback);

    void stopMedia(String dir, String fileName, ILJVRAudioSDKCallback listener);

    void exitMedia(ILJVRAudioSDKCallback listener);

    void release(ILJVRAudioSDKCallback listener);
}
