/*
 * Signs an upload request with HmacSHA1 and writes the result into an OkHttp request builder.
 * addSign hashes the file, adds Host and Authorization headers and returns the URL with an md5
 * query. getSignature derives a key from a time window and hashes a canonical request of method,
 * path, md5 and host. It then applies HMAC to that digest with the derived key.
 */
package com.cydetec.soundlib.vrrecorder.util;

import android.util.Log;

import com.cydetec.common.utils.base.HashUtil;
import com.cydetec.common.utils.base.StringUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Request;

/**
 * 签名算法
 */

public class SignUtil {
    private static final String AUTH_HEAD = "Authorization";
    private static final String AUTH_KEY1 = "ak";
    private static final String AUTH_KEY2 = "sign-time";
    private static final String AUTH_KEY3 = "header-list";
    private static final String AUTH_KEY4 = "url-param-list";
    private static final String AUTH_KEY5 = "signature";
    private static final String SIGN = "HmacSHA1";
    private static final String SIGN_KEY1 = "post";
    public static final String HOST_HEADER = "Host";

    //权限检验签名相关
    private static final String AK = "YOUR_ACCESS_KEY";
    private static final String SK = "YOUR_SECRET_KEY";
    public static final String HOST ="host";
    public static final String PARAM_MD5 = "md5";

    public static final int TIME_KONG = 180;//秒
    //路径前标识
    private static final String PREFIX_HEAD = "vradmin/media";

    /**
     * Returns null and adds nothing when requestBuilder is null; a null file MD5 becomes an empty
     * md5 in both the signature and the query.
     */
    public static String addSign(String url, File file, Request.Builder requestBuilder) throws MalformedURLException {
        if(requestBuilder == null){
            return null;
        }
        byte[] fileMd5 = HashUtil.getFileMd5(file.getAbsolutePath());
        //权限校验md5
        String md5 = (fileMd5 == null) ? "" : StringUtil.toHexString(fileMd5);
        URL parsedUrl = new URL(url);
        String host = parsedUrl.getHost();
        requestBuilder.addHeader(HOST_HEADER, host);
        // The signature covers the URL before "?md5=" is appended below; md5 enters the canonical
        // request as its own line instead.
        requestBuilder.addHeader(AUTH_HEAD, getAuthorization(url, md5, host));
        //url添加校验参数
        url += "?" + PARAM_MD5 + "=" + md5;
        return url;
    }

    private static String getAuthorization(String url, String md5, String host) {
        String signTime = getSignTime();
        return AUTH_KEY1 + "=" + getAk() + "&" +
                AUTH_KEY2 + "=" + signTime + "&" +
                AUTH_KEY3 + "=" + HOST + "&" +
                AUTH_KEY4 + "=" + PARAM_MD5 + "&" +
                AUTH_KEY5 + "=" + getSignature(signTime, url, md5, host);
    }

    private static String getSignature(String signTime, String url, String md5, String host) {
        // The key is the hex HMAC of the time window, and that hex text, not raw bytes, keys the
        // final HMAC.
        String signKey = hash_hmac(SIGN, signTime, SK);
        // Only the text after the path prefix is signed, so a URL ending in vradmin/media/a.mp3
        // signs "/a.mp3". If the prefix is missing, repeated or ends the URL (split drops the
        // trailing empty piece), the path line is empty.
        String[] split = url.split(PREFIX_HEAD);
        String uri = "";
        if (split.length == 2) {
            uri = split[1];
        }
        String canonicalRequest = SIGN_KEY1 + "\n" +
                uri + "\n" +
                PARAM_MD5 + "=" + md5 + "\n" +
                HOST + "=" + host + "\n";
        String requestString = HashUtil.sha1(canonicalRequest);
        String string_to_sign = "sha1" + "\n" +
                signTime + "\n" +
                requestString + "\n";
        return hash_hmac(SIGN, string_to_sign, signKey);
    }

    private static String hash_hmac(String algorithm, String value, String key) {
        try {
            Mac mac = javax.crypto.Mac.getInstance(algorithm);
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), algorithm);
            mac.init(secretKey);
            byte[] rawHmac = mac.doFinal(value.getBytes());
            StringBuilder hexString = new StringBuilder(rawHmac.length * 2);
            // Each byte is masked to 0..255 and padded to two lowercase hex digits: 0x0A gives
            // "0a" and -1 gives "ff". HmacSHA1's 20 bytes give 40 characters.
            for (byte hmacByte : rawHmac) {
                String hexDigit = Integer.toHexString(byteToInt(hmacByte));
                if (hexDigit.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hexDigit);
            }
            return hexString.toString();
        } catch (Exception e) {
            // Any failure is logged and returns an empty string instead of throwing, and that
            // string flows on into the key or signature.
            Log.v("TAG", "Exception [" + e.getMessage() + "]", e);
            return "";
        }
    }

    private static int byteToInt(byte b) {
        return 0xff & b;
    }

    /**
     * 签名有效时间段
     *
     * @return 开始时间;结束时间
     */
    private static String getSignTime() {
        // With now at 1000 seconds and the 180-second window, the result is "1000;1180".
        long now = System.currentTimeMillis() / 1000;
        String startTime = now + "";
        String targetTime = (now + TIME_KONG) + "";
        return startTime + ";" + targetTime;
    }

    private static String getAk(){
        return AK;
    }
}
