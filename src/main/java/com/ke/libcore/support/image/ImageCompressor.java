/*
 * Compresses one image file with Luban into the app's compress cache directory and returns the
 * path of the result. It falls back to the original path when the file does not exist or when any
 * step of the compression throws. Output files are named by hashing the source path.
 */
package com.ke.libcore.support.image;

import android.text.TextUtils;

import com.ke.libcore.EngineApplication;
import com.ke.libcore.core.util.ImageUtils;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnRenameListener;

public class ImageCompressor {
    /**
     * 图片压缩
     */
    public static String compressImage(String sourcePath) {
        try {
            File file = new File(sourcePath);
            if (file.exists()) {
                // get() runs the compression synchronously on the calling thread. ignoreBy(10) is
                // Luban's size threshold below which files are not compressed. The filter rejects
                // only empty paths.
                List<File> files = Luban.with(EngineApplication.getInstance())
                        .load(file)
                        .ignoreBy(10)
                        .setTargetDir(ImageUtils.getCompressCachePath(EngineApplication.getInstance()))
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                return !TextUtils.isEmpty(path);
                            }
                        })
                        .setRenameListener(new OnRenameListener() {
                            @Override
                            public String rename(String path) {
                                try {
                                    MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                                    messageDigest.update(path.getBytes());
                                    // The name is the MD5 of the source path written in base 32,
                                    // so the same source always maps to the same output name. If
                                    // hashing throws, a time-stamped name is used instead.
                                    return new BigInteger(1, messageDigest.digest()).toString(32);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return "IMG_" + System.currentTimeMillis() + ".png";
                            }
                        })
                        .get();
                // Only one file was loaded, so the first entry of the result list is its output.
                return files.get(0).getAbsolutePath();
            }
        } catch (Exception e) {
            return sourcePath;
        }
        return sourcePath;
    }
}
