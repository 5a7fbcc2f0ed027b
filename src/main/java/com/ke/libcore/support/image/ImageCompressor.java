package com.ke.libcore.support.image;

import android.text.TextUtils;

import com.ke.libcore.EngineApplication;
import com.ke.libcore.core.util.ImageUtils;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;

import top.zibin.luban.a;
import top.zibin.luban.d;
import top.zibin.luban.f;

public class ImageCompressor {
    /**
     * 图片压缩
     */
    public static String compressImage(String sourcePath) {
        try {
            File file = new File(sourcePath);
            if (file.exists()) {
                // Returns the first compressed file's path, and returns sourcePath when the file
                // is missing or compression throws, so callers always get a usable path.
                List<File> files = d.cA(EngineApplication.getInstance())
                        .w(file)
                        .ML(10)
                        .kx(ImageUtils.getCompressCachePath(EngineApplication.getInstance()))
                        .a(new a() {
                            @Override
                            public boolean bT(String path) {
                                // Only non-empty paths are passed on for compression.
                                return !TextUtils.isEmpty(path);
                            }
                        })
                        .a(new f() {
                            @Override
                            public String bS(String path) {
                                try {
                                    MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                                    messageDigest.update(path.getBytes());
                                    // The output name is the MD5 of the source path in base 32, so
                                    // the same source maps to the same cache file name.
                                    return new BigInteger(1, messageDigest.digest()).toString(32);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Used only if MD5 hashing fails; the timestamp keeps these
                                // fallback names distinct.
                                return "IMG_" + System.currentTimeMillis() + ".png";
                            }
                        })
                        .amq();
                // Only one file is fed in, so the first result is taken.
                return files.get(0).getAbsolutePath();
            }
        } catch (Exception e) {
            return sourcePath;
        }
        return sourcePath;
    }
}
