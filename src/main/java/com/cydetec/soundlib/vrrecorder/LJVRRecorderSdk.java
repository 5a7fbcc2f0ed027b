/*
 * Static entry point that holds one Context and at most one LJVRRecorderHandler for the whole
 * process and forwards recording calls to it. init must run first, because startRecord builds each
 * new handler from the stored Context. stop, cancel, pause and resume do nothing until a recording
 * has started, and release drops the handler entirely.
 */
package com.cydetec.soundlib.vrrecorder;

import android.content.Context;

import com.cydetec.soundlib.MP3RecorderSDK;

/**
 * VR录音SDK，单例，
 */
public class LJVRRecorderSdk {
    private static Context sContext;
    private static LJVRRecorderHandler sRecorderHandler;

    /**
     * Also initialises MP3RecorderSDK with the same debug flag; calling it again overwrites the
     * stored Context.
     */
    public static void init(Context context, boolean isDebug){
        sContext = context;
        MP3RecorderSDK.init(context , isDebug);
    }

    public static void release(){
        if (sRecorderHandler != null) {
            sRecorderHandler.release();
            sRecorderHandler = null;
        }
    }

    public static void startRecord(int bitrate) {
        startRecord(bitrate, false, null);
    }

    public static void startRecord(int bitrate, StartRecordDependency dependency) {
        startRecord(bitrate, false, dependency);
    }

    public static void startRecord(int bitrate, boolean isKeepOtherAudio, StartRecordDependency dependency) {
        // A handler left over from an earlier recording is released and replaced here, not
        // finished through stopRecordAndUpload.
        if (sRecorderHandler != null) {
            sRecorderHandler.release();
        }
        sRecorderHandler = new LJVRRecorderHandler(sContext, isKeepOtherAudio);
        sRecorderHandler.startRecord(bitrate, dependency);
    }

    /**
     * Unlike release, this keeps the handler reference, so later pause, resume or cancel calls
     * still reach the same handler.
     */
    public static void stopRecordAndUpload(String peopleId, UploadMP3Dependency dependency) {
        if (sRecorderHandler != null) {
            sRecorderHandler.stopRecordAndUpload(peopleId, dependency);
        }
    }

    public static void cancelRecord(){
        if (sRecorderHandler != null) {
            sRecorderHandler.cancelRecord();
        }
    }

    public static void pauseRecord() {
        if (sRecorderHandler != null) {
            sRecorderHandler.pauseRecord();
        }
    }

    public static void resumeRecord() {
        if (sRecorderHandler != null) {
            sRecorderHandler.resumeRecord();
        }
    }

    /**
     * 提供必要的时间token之类的依赖
     */
    public interface UploadMP3Dependency {
        String getToken();

        String getCookie();

        void onSuccess();

        void onError(int errorcode);
    }

    public interface StartRecordDependency {

        void onSuccess();

        void onError(int errorcode);
    }
}
