/*
 * Computes the MD5 digest of a string and returns it as 32 lowercase hex characters; null or empty
 * input gives an empty string.
 */
package com.ke.libcore.core.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String md5(String string) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{string}, (Object) null, changeQuickRedirect, true, 1710, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (TextUtils.isEmpty(string)) {
            return "";
        } else {
            MessageDigest md5 = null;
            try {
                md5 = MessageDigest.getInstance("MD5");
                // getBytes uses the platform default charset, which on Android is UTF-8, so
                // non-ASCII text is hashed as its UTF-8 bytes.
                md5.update(string.getBytes());
                byte[] bytes = md5.digest();
                StringBuffer hexValue = new StringBuffer();
                for (byte md5Byte : bytes) {
                    // Masking with 255 turns a negative byte such as -1 into 255. Values below 16
                    // get a leading 0 so each byte gives two digits; for example, 10 becomes 0a.
                    int val = md5Byte & 255;
                    if (val < 16) {
                        hexValue.append("0");
                    }
                    hexValue.append(Integer.toHexString(val));
                }
                return hexValue.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return "";
            }
        }
    }
}
