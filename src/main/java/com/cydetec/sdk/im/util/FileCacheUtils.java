/*
 * Lays out the IM media cache under the app's external cache directory: voice, video and image
 * folders, each of which can be split into subfolders named by conversation id, plus helpers that
 * name files by MD5. Directory getters chain downward; for example, getConvVoiceCacheDir goes
 * through getVoiceCacheDir and getCacheDir. Each level passes through checkAndMkdirs, so asking
 * for a path creates the missing folders along the way. File getters only build a File inside such
 * a folder and never create the file. getStringMD5 and getFileMD5 both hex-encode their digest
 * through getMD5HexString.
 */
package com.cydetec.sdk.im.util;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class FileCacheUtils {

    /**
     * Folder names directly under the cache root. Changing one sends new files to another folder
     * and leaves files already cached under the old name.
     */
    private static final String VOICE_DIR_NAME = "voice";
    private static final String VIDEO_DIR_NAME = "video";
    private static final String IMAGE_DIR_NAME = "image";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Private constructor keeps this static-only class from being instantiated.
     */
    private FileCacheUtils() {
    }

    public static File checkAndMkdirs(File dir) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dir}, null, changeQuickRedirect, true, 14615,
                new Class[]{File.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        // mkdirs also creates missing parent folders. Its boolean result is not checked, so
        // callers get the same File back whether or not the folder now exists.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getCacheDir(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 14616,
                new Class[]{Context.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        // App-specific cache on external storage; every folder built below hangs from this root.
        return context.getExternalCacheDir();
    }

    public static File getVoiceCacheDir(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 14617,
                new Class[]{Context.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        File dir = new File(getCacheDir(context), VOICE_DIR_NAME);
        return checkAndMkdirs(dir);
    }

    public static File getVideoCacheDir(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 14618,
                new Class[]{Context.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        File dir = new File(getCacheDir(context), VIDEO_DIR_NAME);
        return checkAndMkdirs(dir);
    }

    public static File getImageCacheDir(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 14619,
                new Class[]{Context.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        File dir = new File(getCacheDir(context), IMAGE_DIR_NAME);
        return checkAndMkdirs(dir);
    }

    public static File getConvVoiceCacheDir(Context context, long cid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, cid}, null, changeQuickRedirect, true, 14620,
                new Class[]{Context.class, long.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        // For example, cid 42 gives <external cache>/voice/42, creating voice and 42 if either is
        // absent.
        File dir = new File(getVoiceCacheDir(context), String.valueOf(cid));
        return checkAndMkdirs(dir);
    }

    public static File getConvVideoCacheDir(Context context, long cid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, cid}, null, changeQuickRedirect, true, 14621,
                new Class[]{Context.class, long.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        File dir = new File(getVideoCacheDir(context), String.valueOf(cid));
        return checkAndMkdirs(dir);
    }

    /**
     * Overload of getImageCacheDir that adds the cid subfolder, in the same way as the
     * Conv-prefixed voice and video methods.
     */
    public static File getImageCacheDir(Context context, long cid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, cid}, null, changeQuickRedirect, true, 14622,
                new Class[]{Context.class, long.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        File dir = new File(getImageCacheDir(context), String.valueOf(cid));
        return checkAndMkdirs(dir);
    }

    public static File getConvVoiceCacheFile(Context context, long cid, String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, cid, name}, null, changeQuickRedirect, true,
                14623, new Class[]{Context.class, long.class, String.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        // Only the parent folders are created; the named file is neither created nor checked for
        // existence.
        return new File(getConvVoiceCacheDir(context, cid), name);
    }

    public static File getVideoCacheFile(Context context, String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 14624,
                new Class[]{Context.class, String.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        // Files with no cid sit directly in the type folder, next to the per-conversation
        // subfolders.
        return new File(getVideoCacheDir(context), name);
    }

    public static File getConvVideoCacheFile(Context context, long cid, String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, cid, name}, null, changeQuickRedirect, true,
                14625, new Class[]{Context.class, long.class, String.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        return new File(getConvVideoCacheDir(context, cid), name);
    }

    public static File getImageCacheFile(Context context, String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 14626,
                new Class[]{Context.class, String.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        return new File(getImageCacheDir(context), name);
    }

    public static File getImageCacheFile(Context context, long cid, String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, cid, name}, null, changeQuickRedirect, true,
                14627, new Class[]{Context.class, long.class, String.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        return new File(getImageCacheDir(context, cid), name);
    }

    /**
     * 通过url生成文件名
     * 文件名为url的md5值，url为空时使用当前时间戳
     */
    public static String getNameFromUrl(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 14628,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // An empty url gives the current time in milliseconds, so two such calls share a name only
        // within the same millisecond. A non-empty url always maps to the same 32-character hex
        // name.
        if (TextUtils.isEmpty(url)) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return getStringMD5(url);
        }
    }

    /**
     * 计算一个字符串的MD5值
     */
    public static String getStringMD5(String text) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text}, null, changeQuickRedirect, true, 14629,
                new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Empty text gives an empty string, not the MD5 of zero bytes.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on that charset.
            byte BUFFER[] = text.getBytes();
            md5 = MessageDigest.getInstance("MD5");
            md5.update(BUFFER);
            byte[] result = md5.digest();// MD5 的计算结果是一个 128 位的长整数，
            return getMD5HexString(result);    // 把每一个 byte 做一个与运算 0xff
        } catch (Exception e) {
            // Any failure is printed, and the method falls through to return an empty string.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 计算文件的MD5值
     */
    public static String getFileMD5(File file) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 14630,
                new Class[]{File.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // A missing path or a directory gives an empty string instead of a digest.
        if (!file.isFile()) {
            return "";
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads up to 1024 bytes at a time and feeds only the len bytes actually read, so a
            // short final read never hashes leftover buffer contents.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
            return getMD5HexString(digest.digest());
        } catch (Exception e) {
            // On any open, read or digest failure the stack trace is printed and an empty string
            // is returned.
            e.printStackTrace();
        }
        return "";
    }

    private static String getMD5HexString(byte[] bytes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 14631,
                new Class[]{byte[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xff maps a negative byte into 0 to 255; for example, byte -1 becomes
            // 255 and prints as ff.
            int val = ((int) bytes[i]) & 0xff;
            // Values below 16 get a leading zero so every byte yields two characters; for example,
            // 10 gives 0a, which makes a 16-byte MD5 digest 32 characters long.
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }
}
