/*
 * Computes the MD5 digest of a file's contents as a lowercase hex string, returning null and
 * logging when the path is missing, is not a regular file, or cannot be read.
 */
package com.cydetec.router2.schemastorage;

import com.cydetec.router2.util.LogUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5Util {
    private static final String TAG = "PluginRouteTableHub";

    public static String readMD5(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {//判断文件是否存在
            LogUtil.i(TAG, "readMD5:" + filePath + " not exits");
            return null;
        }

        if (!file.isFile()) {
            LogUtil.i(TAG, "readMD5:" + filePath + " not isFile");
            return null;
        }

        String md5Value = null;
        InputStream fis = null;
        try {
            fis = new FileInputStream(file);
            md5Value = encode(fis);
        } catch (Throwable e) {
            LogUtil.i(TAG, "readMD5:2" + e);
        } finally {
            // encode already closes the stream itself; this close covers the case where encode is
            // never reached, and a null stream from a failed open is skipped.
            closeSilently(fis);
        }
        return md5Value;
    }

    private static void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable throwable) {
                // do nothing
            }
        }
    }

    private static String encode(InputStream inputStream) {
        MessageDigest messagedigest;
        try {
            messagedigest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            // Reads in 8 KB chunks until read returns -1 at end of stream, or 0.
            while ((len = inputStream.read(buffer)) > 0) {
                messagedigest.update(buffer, 0, len);//  注意当len=-1时，不能执行到这一句，否则会出现异常
            }
            // MD5 yields 16 bytes, which become 32 hex characters below.
            byte[] byteArray = messagedigest.digest();
            StringBuilder md5StrBuff = new StringBuilder();
            for (int i = 0; i < byteArray.length; i++) {
                // Masking with 0xFF turns the signed byte into 0–255. Byte -1 becomes ff, and byte
                // 10 becomes "a", which is padded to 0a.
                String splitStr = Integer.toHexString(byteArray[i] & 0xFF);
                if (splitStr.length() == 1) {
                    md5StrBuff.append("0").append(splitStr);
                } else {
                    md5StrBuff.append(splitStr);
                }
            }
            return md5StrBuff.toString();
        } catch (Exception e) {
            LogUtil.i(TAG, "readMD5_1:" + e.toString());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogUtil.i(TAG, "readMD5_2:" + e.toString());
                }
            }
        }

        return null;
    }
}
