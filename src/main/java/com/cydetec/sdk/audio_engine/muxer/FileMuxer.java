/*
 * Writes raw PCM bytes straight into a file, with no header or container around them. onInit only
 * records the path, addTrack creates the file if needed and opens a stream over it,
 * processDataNext appends each chunk, and onDestory closes the stream. addTrack must succeed
 * before processDataNext, or every chunk is skipped because the stream is still null.
 */
package com.cydetec.sdk.audio_engine.muxer;

import com.cydetec.sdk.audio_engine.LjAudioLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @Description: pcm格式直接写入文件
 */
public class FileMuxer implements IMuxer {
    private static final String TAG = "FileMuxer";
    public static ChangeQuickRedirect changeQuickRedirect;
    private String targetFilePath;
    private FileOutputStream mFileOutputStream;

    @Override
    public boolean onInit(String targetFilePath) {
        this.targetFilePath = targetFilePath;
        return true;
    }

    @Override
    public String getTargetFilePath() {
        return targetFilePath;
    }

    /**
     * The source, format and rate arguments are ignored; only the path stored by onInit matters,
     * and if onInit never ran the null path makes new File throw NullPointerException.
     */
    @Override
    public boolean addTrack(int audioSource, int format, int sampleRateInHz) {
        // When PatchProxy reports the call as supported, its result is returned in place of the
        // body below; the other patched methods in these files follow the same pattern.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(audioSource), Integer.valueOf(format),
                Integer.valueOf(sampleRateInHz)}, this, changeQuickRedirect, false, 7627,
                new Class[]{int.class, int.class, int.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        File file = new File(targetFilePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                LjAudioLog.e(TAG, "addTrack createNewFile Exception = ", e);
                return false;
            }
        }
        try {
            // Without the append flag the stream truncates an existing file, so each successful
            // addTrack starts the recording again from zero bytes.
            mFileOutputStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            LjAudioLog.e(TAG, "addTrack new FileOutputStream Exception = ", e);
            return false;
        }
        return true;
    }

    @Override
    public boolean onDestory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7628,
                new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The stream is null if addTrack never succeeded; destroy then still reports true.
        if (mFileOutputStream != null){
            try {
                mFileOutputStream.close();
            } catch (IOException e) {
                LjAudioLog.e(TAG, "onDestory close FileOutputStream Exception = ", e);
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean processDataNext(byte[] data, int bytesRead) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data, Integer.valueOf(bytesRead)}, this,
                changeQuickRedirect, false, 7629, new Class[]{byte[].class, int.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Also returns true when no stream is open, so the caller cannot tell that the chunk was
        // dropped.
        if (mFileOutputStream != null) {
            try {
                // bytesRead must not exceed data.length, otherwise write throws
                // IndexOutOfBoundsException, which this catch does not handle.
                mFileOutputStream.write(data, 0, bytesRead);
            } catch (IOException e) {
                LjAudioLog.e(TAG, "processDataNext Exception = ", e);
                return false;
            }
        }
        return true;
    }
}
