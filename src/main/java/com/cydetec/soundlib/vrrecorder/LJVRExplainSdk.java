/*
 * Records, plays, trims, analyzes, uploads, downloads, hashes, deletes and concatenates MP3 files
 * stored as "<fileName>.mp3" inside a per-dir folder supplied by StorageUtil, all through one
 * lazily created singleton. Every file operation resolves its path through getTargetFile, which
 * needs the context stored by init and rejects empty names and ".." segments. Results go to the
 * caller's listener through doCallback as an int code and a string: 1 for success and 0 for
 * failure, 3 for missing record permission, 5 with missing-file messages, 8 with exception
 * messages and 9 for bad parameters. Recording, playback, pause position and duration lookups
 * share the mRecorder, mMediaPlayer, mPlayAudioPath and mCurPlayTime fields. Clipping, wave
 * generation and downloads run on new threads and call back from those threads.
 */
package com.cydetec.soundlib.vrrecorder;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.cydetec.common.utils.base.HashUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.soundlib.MP3Recorder;
import com.cydetec.soundlib.MP3RecorderSDK;
import com.cydetec.soundlib.util.AndroidAudioCliper;
import com.cydetec.soundlib.vrrecorder.bean.HouseInfoBean;
import com.cydetec.soundlib.vrrecorder.bean.ReBackBean;
import com.cydetec.soundlib.vrrecorder.util.FFTWaveUtil;
import com.cydetec.soundlib.vrrecorder.util.FileDownloadUtil;
import com.cydetec.soundlib.vrrecorder.util.NetUtil;
import com.cydetec.soundlib.vrrecorder.util.StorageUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音频录制与播放
 *
 */
public class LJVRExplainSdk implements ILJVRExplainSdk {

    /**
     * Consulted at the top of every method through PatchProxy.proxy; when the returned result
     * reports isSupported, the method returns that result (or just returns) and its own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "LJVRExplainSdk";
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile LJVRExplainSdk mInstance;
    private boolean isDebug = false;//是否需要输出调试日志

    private Context mAppContext;//application context
    private MP3Recorder mRecorder;
    private ILJVRAudioSDKCallback mILJVRAudioSDKCallback;

    /**
     * Absolute path of the file the current player was opened for, set by startPlay;
     * getAudioDuration compares against it to decide whether to report the live playback position.
     */
    private String mPlayAudioPath;//当前播放音频路径
    private MediaPlayer mMediaPlayer;//播放器对象
    /**
     * Written by pauseAudioPlay and read first by getAudioDuration, which then reports this saved
     * position instead of the file's length; startAudioRecord, startPlay and release put it back
     * to -1.
     */
    private int mCurPlayTime = -1;//暂停播放时的播放位置,-1代表未暂停

    private LJVRExplainSdk() {
    }

    public static ILJVRExplainSdk getInstance() {
        // Same guard as in every method: a supported PatchProxy result replaces the normal body,
        // so here it can supply a different instance.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15300, new Class[0], ILJVRExplainSdk.class);
        if (result.isSupported) {
            return (ILJVRExplainSdk) result.result;
        }
        // The outer null check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from creating two instances.
        if (mInstance == null) {
            synchronized (LJVRExplainSdk.class) {
                if (mInstance == null) {
                    mInstance = new LJVRExplainSdk();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化播放器
     */
    private void initPlayer(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 15301, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null path returns before the old player is touched, so any existing player stays as it
        // was.
        if (path == null) {
            return;
        }
        //media player 释放
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.reset();
        try {
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPrepared(MediaPlayer mp) {
                }
            });

            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 15321, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The shared field player is released and cleared when playback ends, so a
                    // later getAudioDuration falls through to reading the file's metadata.
                    if (null != mp) {
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    }
                    // Ends go to the callback registered by setLJVRAudioSDKCallback, not to the
                    // listener passed to startPlay.
                    doCallback(1, "endAudioPlay", mILJVRAudioSDKCallback);
                }
            });

            mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 15322, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (isDebug) {
                        Log.i(TAG, "onSeekComplete:" + mp.getCurrentPosition());
                    }
                    // Playback only ever starts here: startPlay calls seekTo and the finished seek
                    // starts the player, so even a seek to 0 is what begins playback.
                    mp.start();
                }
            });

            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onError(MediaPlayer mp, int what, int extras) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{mp, new Integer(what), new Integer(extras)}, this, changeQuickRedirect, false, 15323, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
                    if (result.isSupported) {
                        return ((Boolean) result.result).booleanValue();
                    }
                    if (isDebug) {
                        Log.i(TAG, "OnErrorListener: what = " + what + "; extras = " + extras);
                    }
                    // Returning false tells MediaPlayer the error was not handled, after which
                    // Android calls the completion listener, which releases the player and reports
                    // endAudioPlay.
                    return false;
                }
            });
            // Prepares synchronously, so the player is ready for seekTo as soon as this returns.
            // An IOException is printed, and the player is released and cleared.
            mMediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * 获取目标文件
     */
    private File getTargetFile(String dir, String fileName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dir, fileName}, this, changeQuickRedirect, false, 15302, new Class[]{String.class, String.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        // Stays null for an empty dir or fileName or any ".." segment; every caller treats null as
        // failure.
        File targetFile = null;
        if (!TextUtils.isEmpty(dir) && !TextUtils.isEmpty(fileName)
                && !hasParentReference(dir) && !hasParentReference(fileName)) {
            // For example dir "h1" and fileName "t2" give the file "t2.mp3" inside the directory
            // StorageUtil returns for "h1".
            targetFile = new File(StorageUtil.getVRPublicDirectory(mAppContext, dir), fileName + ".mp3");
        }
        return targetFile;
    }

    /**
     * 路径中是否包含上级目录引用
     */
    private static boolean hasParentReference(String path) {
        // The regex splits on both "/" and "\", so "a/../b" and "a\..\b" both produce a ".." part;
        // parts such as "..." or "..a" do not match.
        for (String part : path.split("[/\\\\]")) {
            if ("..".equals(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化SDK,必须先调用init才能调用其他方法，不然SDK无法正常工作
     *
     * @param context app application context
     * @param isDebug 是否开启debug模式
     */
    public void init(Context context, boolean isDebug) {
        if (PatchProxy.proxy(new Object[]{context, new Byte(isDebug ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15303, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Kept for getTargetFile and the error messages; methods called before init pass a null
        // context to StorageUtil.
        this.mAppContext = context;
        this.isDebug = isDebug;

        // The recorder library is initialised with the same debug flag, so it must run before any
        // MP3Recorder is created.
        MP3RecorderSDK.init(context, this.isDebug);
    }

    /**
     * 设置SDK回调接口，用于接收播放结束的回调
     *
     * @param callback 回调接口
     */
    public void setLJVRAudioSDKCallback(ILJVRAudioSDKCallback callback) {
        this.mILJVRAudioSDKCallback = callback;
    }

    /**
     * 开始录制音频
     *
     * @param dir        "houseID" or "typeID" 指定音频类型
     * @param fileName   "houseID" or "typeID"
     * @param onRecordListener 录音监听器,可为空
     */
    public void startAudioRecord(String dir, String fileName, final ILJVRAudioSDKCallback onRecordListener) {
        if (PatchProxy.proxy(new Object[]{dir, fileName, onRecordListener}, this, changeQuickRedirect, false, 15304, new Class[]{String.class, String.class, ILJVRAudioSDKCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clears any saved pause position so getAudioDuration does not report a stale time while
        // recording.
        mCurPlayTime = -1;
        // Any running recorder is stopped with reason 3 and dropped before a new one is made, so
        // only one recorder exists at a time.
        if (mRecorder != null) {
            mRecorder.stop(3);
            mRecorder = null;
        }
        mRecorder = new MP3Recorder(false);
        // The listener hears 1 when recording starts and 3 when audio permission is missing; the
        // other recorder events are only logged or ignored.
        mRecorder.setCallback(new MP3Recorder.Callback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15324, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (onRecordListener != null) {
                    onRecordListener.doCallback(1, "");
                }
            }

            @Override
            public void onRecording(double volume, double db) {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onStop(int reason) {
                if (PatchProxy.proxy(new Object[]{new Integer(reason)}, this, changeQuickRedirect, false, 15325, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (isDebug) {
                    Log.i(TAG, "onStop");
                }
            }

            @Override
            public void onReset() {

            }

            @Override
            public void onMaxDurationReached() {

            }

            @Override
            public void onFlushed() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15326, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (isDebug) {
                    Log.i(TAG, "onFlushed");
                }
            }

            public void onError(int error) {
            }

            @Override
            public void onNoAudioPermission() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15327, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (onRecordListener != null) {
                    onRecordListener.doCallback(3, "");
                }
            }
        });
        // The path is checked after the new recorder is stored, so on failure the listener gets 0
        // and mRecorder holds a recorder that was never started.
        File targetFile = getTargetFile(dir, fileName);
        if (targetFile == null) {
            doCallback(0, "", onRecordListener);
            return;
        }
        // The output path must be set before start, because start begins writing the MP3 to it.
        mRecorder.setOutputFile(targetFile.getAbsolutePath());
        if (isDebug) {
            Log.i(TAG, "record file path:" + targetFile.getAbsolutePath());
        }
        mRecorder.start();
    }

    /**
     * 停止录制音频
     *
     * @param onRecordListener 录音监听器,可为空
     */
    public void pauseAudioRecord(final ILJVRAudioSDKCallback onRecordListener) {
        if (PatchProxy.proxy(new Object[]{onRecordListener}, this, changeQuickRedirect, false, 15305, new Class[]{ILJVRAudioSDKCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The recorder is stopped and discarded rather than paused, so the next startAudioRecord
        // begins a new file at the same path.
        if (mRecorder != null) {
            mPlayAudioPath = null;
            mRecorder.stop(3);
            mRecorder = null;
        }
        // Sends 1 even when no recorder existed.
        doCallback(1, "", onRecordListener);
    }

    /**
     * 开始播放音频
     *
     * @param dir                "houseID" or "typeID" 指定音频类型
     * @param fileName           "houseID" or "typeID"
     * @param targetPlayTime     播放指定位置
     * @param onRecordMplListener 播放监听器，可为空
     */
    public void startPlay(String dir, String fileName, int targetPlayTime, final ILJVRAudioSDKCallback onRecordMplListener) {
        if (PatchProxy.proxy(new Object[]{dir, fileName, new Integer(targetPlayTime), onRecordMplListener}, this, changeQuickRedirect, false, 15306, new Class[]{String.class, String.class, Integer.TYPE, ILJVRAudioSDKCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        mCurPlayTime = -1;
        File targetFile = getTargetFile(dir, fileName);
        // Unlike recording, playback needs the file to exist already; a missing file sends 0
        // without touching the current player.
        if (targetFile == null || !targetFile.exists()) {
            doCallback(0, "", onRecordMplListener);
            return;
        }
        initPlayer(targetFile.getAbsolutePath());
        // initPlayer clears mMediaPlayer when prepare throws, so null here means the file could
        // not be opened.
        if (mMediaPlayer == null) {
            doCallback(0, "", onRecordMplListener);
            return;
        }
        mPlayAudioPath = targetFile.getAbsolutePath();
        // targetPlayTime is in milliseconds; the 1 sent next only confirms that the seek was
        // requested, since playback begins later in onSeekComplete.
        mMediaPlayer.seekTo(targetPlayTime);
        doCallback(1, "", onRecordMplListener);
    }

    /**
     * 停止播放音频
     *
     * @param onRecordMplListener 播放监听器，可为空
     */
    public void pauseAudioPlay(final ILJVRAudioSDKCallback onRecordMplListener) {
        if (PatchProxy.proxy(new Object[]{onRecordMplListener}, this, changeQuickRedirect, false, 15307, new Class[]{ILJVRAudioSDKCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mMediaPlayer != null) {
            // The position is saved before the player is released so getAudioDuration can still
            // report where playback paused.
            mCurPlayTime = mMediaPlayer.getCurrentPosition();
            mPlayAudioPath = null;
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Sends 1 even when nothing was playing.
        doCallback(1, "", onRecordMplListener);
    }

    /**
     * 裁剪音频
     *
     * @param dir        "houseID" or "typeID" 指定音频类型
     * @param fileName   "houseID" or "typeID"
     * @param duration 剪切之后音频时长
     * @param callback   裁剪结果监听器,可为空
     */
    public void cutAudioRecord(String dir, String fileName, final int duration, final ILJVRAudioSDKCallback callback) {
        if (PatchProxy.proxy(new Object[]{dir, fileName, new Integer(duration), callback}, this, changeQuickRedirect, false, 15308, new Class[]{String.class, String.class, Integer.TYPE, ILJVRAudioSDKCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The clip is written back under the original name, while the original data moves aside to
        // a temp file that serves as the clip source.
        final File outputFile = getTargetFile(dir, fileName);
        if (outputFile == null) {
            doCallback(0, "", callback);
            return;
        }
        // For example ".../h1/t2.mp3" becomes ".../h1/t2.mp3_temp".
        final File tempFile = new File(outputFile.getAbsolutePath() + "_temp");
        outputFile.renameTo(tempFile);
        if (isDebug) {
            Log.i(TAG, "clip: outputFile is exists = " + outputFile.exists() + ";tempFile is exists = " + tempFile.exists() + ";file size:" + tempFile.length());
        }
        new Thread() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15328, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.run();
                // Clips the temp copy from 0 up to duration into the original path; a negative ret
                // counts as failure and the listener gets ret as its message text.
                long ret = AndroidAudioCliper.clipAudio(tempFile.getAbsolutePath(), outputFile.getAbsolutePath(), 0, duration);
                if (isDebug) {
                    Log.e(TAG, "stop clip:" + ret + "; file size:" + outputFile.length());
                }
                // The temp copy is deleted after a successful clip; on failure it is moved back to
                // the original name.
                if (ret >= 0) {
                    tempFile.delete();
                } else {
                    outputFile.delete();
                    tempFile.renameTo(outputFile);
                }
                doCallback(ret >= 0 ? 1 : 0, String.valueOf(ret), callback);
            }
        }.start();
    }

    /**
     * 获取声波
     *
     * @param dir        "houseID" or "typeID" 指定音频类型
     * @param fileName   "houseID" or "typeID"
     * @param callback   声波结果监听器,可为空
     */
    public void getWave(String dir, String fileName, final ILJVRAudioSDKCallback callback) {
        if (PatchProxy.proxy(new Object[]{dir, fileName, callback}, this, changeQuickRedirect, false, 15309, new Class[]{String.class, String.class, ILJVRAudioSDKCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        final File targetFile = getTargetFile(dir, fileName);
        if (targetFile == null) {
            doCallback(0, "", callback);
            return;
        }
        new Thread() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15329, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Runs on a worker thread; a null result sends 0, otherwise the int array goes out
                // as a JSON array, for example {3, 5, 2} as "[3,5,2]".
                int[] values = FFTWaveUtil.generateFFTWave(targetFile);
                if (values == null) {
                    doCallback(0, "", callback);
                } else {
                    Gson gson = new Gson();
                    String json = gson.toJson(values);
                    doCallback(1, json, callback);
                }
            }
        }.start();
    }

    /**
     * 获取指定音频时长
     *
     * @param dir            "houseID" or "typeID" 指定音频类型
     * @param fileName       "houseID" or "typeID"
     * @param callback 获取指定音频时长回调
     */
    public void getAudioDuration(String dir, String fileName, ILJVRAudioSDKCallback callback) {
        if (PatchProxy.proxy(new Object[]{dir, fileName, callback}, this, changeQuickRedirect, false, 15310, new Class[]{String.class, String.class, ILJVRAudioSDKCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        File targetFile = getTargetFile(dir, fileName);
        // A missing or rejected file sends code 0 with "-1" as the duration text.
        if (targetFile == null || !targetFile.exists()) {
            doCallback(0, String.valueOf(-1), callback);
            return;
        }
        // Lookup order: the saved pause position first, then the live position if the player is
        // open on this same file, then the duration from the file's metadata.
        if (mCurPlayTime != -1 && callback != null) {
            callback.doCallback(1, String.valueOf(mCurPlayTime));
            return;
        }
        if (mMediaPlayer != null && targetFile.getAbsolutePath().equals(mPlayAudioPath)) {
            // While playing, this reports the current position in milliseconds, not the total
            // length.
            long time = mMediaPlayer.getCurrentPosition();
            if (callback != null) {
                callback.doCallback(1, String.valueOf(time));
                return;
            }
        } else {
            // Reading metadata does not need the player, so the length of a file that is not
            // playing can be read here.
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(targetFile.getAbsolutePath());
            } catch (Exception e) {
                if (isDebug) {
                    Log.e(TAG, "getAudioDuration exception : " + e.getMessage());
                }
                if (callback != null) {
                    callback.doCallback(0, String.valueOf(-1));
                }
                return;
            }
            // METADATA_KEY_DURATION is the length in milliseconds as a string, sent unchanged as
            // the message.
            String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (isDebug) {
                Log.i(TAG, "duration:" + durationStr);
            }
            // Release is wrapped because MediaMetadataRetriever.release declares IOException on
            // newer Android versions.
            try { mmr.release(); } catch (java.io.IOException ignored) { }
            if (callback != null) {
                callback.doCallback(1, String.valueOf(durationStr));
                return;
            }
        }
        if (callback != null) {
            callback.doCallback(0, String.valueOf(-1));
        }
    }

    /**
     * 发布上传音频
     *
     * @param dir            "houseID" or "typeID" 音频类型
     * @param fileName       "houseID" or "typeID"
     * @param url            服务端上传接口
     * @param params         上传依赖
     * @param listener       结果监听器
     */
    public void publishAudioRecord(String dir, String fileName, final String url, final UploadAudioDependency params, final ILJVRAudioSDKCallback listener) {
        if (PatchProxy.proxy(new Object[]{dir, fileName, url, params, listener}, this, changeQuickRedirect, false, 15311, new Class[]{String.class, String.class, String.class, UploadAudioDependency.class, ILJVRAudioSDKCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            File targetFile = getTargetFile(dir, fileName);
            if (targetFile == null || !targetFile.exists()) {
                // The message is built from StorageUtil's directory path plus "<fileName>.mp3",
                // even when getTargetFile rejected the names.
                String publicFileName = StorageUtil.getVRPublicDirectoryPath(mAppContext, dir) + "/" + fileName + ".mp3";
                doCallback(5, new ReBackBean(5, publicFileName + " file not exists").toString(), listener);
                return;
            }
            // Publishing differs from uploadAudioRecord only in the true flag passed to
            // NetUtil.uploadFile; here the listener only hears the missing-file (5) or exception
            // (8) outcome.
            NetUtil.uploadFile(targetFile, url, true, params);
        } catch (Exception e) {
            doCallback(8, new ReBackBean(8, e.getLocalizedMessage()).toString(), listener);
        }
    }


    /**
     * 上传音频
     *
     * @param dir            "houseID" or "typeID" 音频类型
     * @param fileName       "houseID" or "typeID"
     * @param url            服务端上传接口
     * @param params         上传依赖
     * @param listener       结果监听器
     */
    public void uploadAudioRecord(String dir, String fileName, final String url, final UploadAudioDependency params, final ILJVRAudioSDKCallback listener) {
        if (PatchProxy.proxy(new Object[]{dir, fileName, url, params, listener}, this, changeQuickRedirect, false, 15312, new Class[]{String.class, String.class, String.class, UploadAudioDependency.class, ILJVRAudioSDKCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            File targetFile = getTargetFile(dir, fileName);
            if (targetFile == null || !targetFile.exists()) {
                String publicFileName = StorageUtil.getVRPublicDirectoryPath(mAppContext, dir) + "/" + fileName + ".mp3";
                doCallback(5, new ReBackBean(5, publicFileName + " file not exists").toString(), listener);
                return;
            }
            // Same flow as publishAudioRecord with the flag set to false.
            NetUtil.uploadFile(targetFile, url, false, params);
        } catch (Exception e) {
            doCallback(8, new ReBackBean(8, e.getLocalizedMessage()).toString(), listener);
        }
    }

    /**
     * md5 校验
     *
     * @param dir      "houseID" or "typeID" 音频类型
     * @param fileName "houseID" or "typeID"
     * @param listener 校验结果监听器
     */
    public void checkAudioRecord(String dir, String fileName, ILJVRAudioSDKCallback listener) {
        if (PatchProxy.proxy(new Object[]{dir, fileName, listener}, this, changeQuickRedirect, false, 15313, new Class[]{String.class, String.class, ILJVRAudioSDKCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        File targetFile = getTargetFile(dir, fileName);
        if (targetFile == null) {
            String publicFileName = StorageUtil.getVRPublicDirectoryPath(mAppContext, dir) + "/" + fileName + ".mp3";
            doCallback(5, new ReBackBean(5, publicFileName + " file not exists").toString(), listener);
        } else {
            byte[] md5;
            // A missing file gives code 1 with an empty string; only a rejected path gives code 5.
            md5 = targetFile.exists() ? HashUtil.getFileMd5(targetFile.getAbsolutePath()) : null;
            if (listener != null) {
                // The MD5 digest bytes go out as a hex string through StringUtil.toHexString.
                listener.doCallback(1, (md5 == null ? "" : StringUtil.toHexString(md5)));
            }
        }
    }

    /**
     * 下载音频录音
     *
     * @param dir          "houseID" or "typeID" 指定音频类型
     * @param fileName     "houseID" or "typeID"
     * @param remoteWavUrl 录音在线请求地址
     * @param listener     下载结果监听器
     */
    public void downloadAudioRecord(final String dir, final String fileName, final String remoteWavUrl, final ILJVRAudioSDKCallback listener) {
        if (PatchProxy.proxy(new Object[]{dir, fileName, remoteWavUrl, listener}, this, changeQuickRedirect, false, 15314, new Class[]{String.class, String.class, String.class, ILJVRAudioSDKCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The path is resolved and the download runs on a new thread; an IOException sends 0, and
        // other exceptions are not caught here.
        new Thread() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15330, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    File targetFile = getTargetFile(dir, fileName);
                    if (targetFile == null) {
                        doCallback(0, "", listener);
                        return;
                    }
                    // The download writes to the resolved target file, and 1 is sent only after
                    // downloadFile returns without throwing.
                    FileDownloadUtil.downloadFile(remoteWavUrl, targetFile);
                    doCallback(1, "", listener);
                } catch (IOException e) {
                    e.printStackTrace();
                    doCallback(0, "", listener);
                }
            }
        }.start();
    }

    /**
     * 删除音频录音
     *
     * @param dir      "houseID" or "typeID" 指定音频类型
     * @param fileName "houseID" or "typeID"
     * @param listener 删除结果监听器
     */
    public void deleteAudioFile(String dir, String fileName, ILJVRAudioSDKCallback listener) {
        if (PatchProxy.proxy(new Object[]{dir, fileName, listener}, this, changeQuickRedirect, false, 15315, new Class[]{String.class, String.class, ILJVRAudioSDKCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        File targetFile = getTargetFile(dir, fileName);
        // The delete result is ignored, so the listener gets 1 whether or not a file existed.
        if (targetFile != null && targetFile.exists()) {
            targetFile.delete();
        }
        doCallback(1, "", listener);
    }

    /**
     * 准备发布混合音频
     *
     * @param houseInfoJson 要合并的houseid和typeid集合
     * @param callback      融合音频回调
     */
    public void preparePublishAudioRecord(String houseInfoJson, ILJVRAudioSDKCallback callback) {
        if (PatchProxy.proxy(new Object[]{houseInfoJson, callback}, this, changeQuickRedirect, false, 15316, new Class[]{String.class, ILJVRAudioSDKCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        FileOutputStream fos = null;
        try {
            // Expects a JSON array of objects with string fields "houseID" and "typeID"; a missing
            // field or a non-object entry throws JSONException, which sends code 9.
            JSONArray jsonArray = new JSONArray(houseInfoJson);
            List<HouseInfoBean> houseInfoBeans = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                String houseId = jsonObject.getString("houseID");
                String typeId = jsonObject.getString("typeID");
                houseInfoBeans.add(new HouseInfoBean(houseId, typeId));
            }
            if (houseInfoBeans.size() == 0) {
                doCallback(9, new ReBackBean(9, "houseInfoBeans.size() is 0").toString(), callback);
                return;
            }
            // The output goes to "<houseID>.mp3" in the first entry's houseID folder, for example
            // [{"houseID":"h1","typeID":"t1"},{"houseID":"h1","typeID":"t2"}] writes h1.mp3 under
            // h1 with t1.mp3's bytes followed by t2.mp3's.
            File targetFile = getTargetFile(houseInfoBeans.get(0).houseID, houseInfoBeans.get(0).houseID);
            if (targetFile == null) {
                doCallback(5, new ReBackBean(5, "targetFile not exists").toString(), callback);
                return;
            }
            // The old output is deleted and the stream opened in append mode, so the result holds
            // only this call's parts, in list order.
            if (targetFile.exists()) {
                targetFile.delete();
            }
            fos = new FileOutputStream(targetFile, true);
            for (HouseInfoBean houseInfoBean : houseInfoBeans) {
                File file = getTargetFile(houseInfoBean.houseID, houseInfoBean.typeID);
                if (file == null) {
                    doCallback(5, new ReBackBean(5, "targetFile not exists").toString(), callback);
                    return;
                }
                // Parts are joined as raw bytes with a 2048-byte buffer; a missing part throws
                // FileNotFoundException, which is caught below and sends code 5.
                FileInputStream fis = new FileInputStream(file);
                byte[] b = new byte[2048];
                int len = 0;
                try {
                    while ((len = fis.read(b)) > 0) {
                        fos.write(b, 0, len);
                    }
                } catch (IOException e) {
                    // A read error sends 8 and returns; the inner finally still closes this part
                    // and the outer finally closes the output.
                    doCallback(8, new ReBackBean(8, e.getLocalizedMessage()).toString(), callback);
                    return;
                } finally {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        doCallback(8, new ReBackBean(8, e.getLocalizedMessage()).toString(), callback);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (isDebug) {
                Log.e(TAG, "preparePublishAudioRecord params error !");
            }
            doCallback(9, new ReBackBean(9, e.getLocalizedMessage()).toString(), callback);
            return;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            doCallback(5, new ReBackBean(5, e.getLocalizedMessage()).toString(), callback);
            return;
        } finally {
            // The output stream is closed on every path, including the early returns, and a failed
            // close sends code 8.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                doCallback(8, new ReBackBean(8, e.getLocalizedMessage()).toString(), callback);
            }
        }
        // Reached only when the loop finishes and no catch returned, so 1 means every part was
        // appended.
        doCallback(1, "", callback);
    }

    /**
     * 停止录音和音频播放(结束录音和音频播放)
     *
     * @param listener 录音监听器
     */
    public void stopMedia(String dir, String fileName, ILJVRAudioSDKCallback listener) {
        if (PatchProxy.proxy(new Object[]{dir, fileName, listener}, this, changeQuickRedirect, false, 15317, new Class[]{String.class, String.class, ILJVRAudioSDKCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // dir and fileName are not used; this behaves exactly like exitMedia.
        release(listener);
    }

    /**
     * 退出录音和播放MP3
     *
     * @param listener 录音监听器
     */
    @Override
    public void exitMedia(ILJVRAudioSDKCallback listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 15318, new Class[]{ILJVRAudioSDKCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        release(listener);
    }

    /**
     * 释放录音和播放MP3相关资源
     *
     * @param listener 录音监听器
     */
    @Override
    public void release(ILJVRAudioSDKCallback listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 15319, new Class[]{ILJVRAudioSDKCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both pause position and play path are cleared so getAudioDuration falls back to file
        // metadata after a release.
        mPlayAudioPath = null;
        mCurPlayTime = -1;
        if (mRecorder != null) {
            // The recorder is reset rather than stopped with a reason, then dropped so the next
            // recording creates a new one.
            mRecorder.reset();
            mRecorder = null;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Sends 1 whether or not a recorder or player was active.
        doCallback(1, "", listener);
    }

    /**
     * 结果回调
     */
    private void doCallback(int code, String msg, ILJVRAudioSDKCallback onRecordListener) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg, onRecordListener}, this, changeQuickRedirect, false, 15320, new Class[]{Integer.TYPE, String.class, ILJVRAudioSDKCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null listener is skipped, which is why the listener parameters throughout may be null.
        if (onRecordListener != null) {
            onRecordListener.doCallback(code, msg);
        }
    }
}
