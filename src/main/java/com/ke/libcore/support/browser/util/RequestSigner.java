/*
 * Holds two separate helpers: tinting a drawable, and building an HMAC-SHA256 authorization header
 * for a request. createAuthorizationStr reads the access key id and secret from WebSdkHolder's
 * dependency. It assembles a fixed-order string to sign from the request parts, a random nonce and
 * the current time, then asks sign for the signature.
 */
package com.ke.libcore.support.browser.util;

import android.graphics.drawable.Drawable;
import android.util.Base64;

import androidx.core.graphics.drawable.DrawableCompat;

import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.support.browser.dependency.WebSdkHolder;
import com.cydetec.common.utils.base.HashUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RequestSigner {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = RequestSigner.class.getSimpleName();

    public static Drawable tintDrawable(Drawable drawable, int color) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{drawable, color}, null, changeQuickRedirect, true, 2828, new Class[]{Drawable.class, Integer.TYPE}, Drawable.class);
        if (patchProxyResult.isSupported) {
            return (Drawable) patchProxyResult.result;
        }
        // The tinted result is the returned wrapper, which may be a different object from the
        // argument.
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrappedDrawable, color);
        return wrappedDrawable;
    }

    public static String createAuthorizationStr(String method, String path, String host, Map<String, String> query) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{method, path, host, query}, null, changeQuickRedirect, true, 2833, new Class[]{String.class, String.class, String.class, Map.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }

        String accessKeyId = WebSdkHolder.getDependency().getAccessKeyId();
        String accessKeySecret = WebSdkHolder.getDependency().getAccessKeySecret();

        // The nonce is the MD5 hash of a fresh random UUID, so each call signs a different string
        // even for identical requests.
        String nonce = HashUtil.md5(UUID.randomUUID().toString());
        // The path is passed without its leading slash: "api/list" becomes "/api/list".
        path = "/" + path;
        StringBuilder queryBuilder = new StringBuilder();
        // query must not be null. Pairs are joined with no separator, in the map's iteration
        // order: {a=1, b=2} in that order gives "a=1b=2".
        for (Map.Entry entry : query.entrySet()) {
            queryBuilder.append(entry.getKey() + "=" + entry.getValue());
        }
        String queryStr = queryBuilder.toString();
        // The timestamp is milliseconds since the epoch, as decimal text.
        String timestamp = System.currentTimeMillis() + "";

        // Fields appear in alphabetical order of their names, each as name=value and joined by
        // "&".
        String stringToSign = "accessKeyId=" + accessKeyId +
                "&host=" + host +
                "&method=" + method +
                "&nonce=" + nonce +
                "&path=" + path +
                "&query=" + queryStr +
                "&timestamp=" + timestamp;

        // The header value starts with the scheme name, then key id, nonce, timestamp and
        // signature, each followed by "; ", including a trailing one after the signature.
        String token =
                "LJ-HMAC-SHA256 accessKeyId=" + accessKeyId
                        + "; nonce=" + nonce
                        + "; timestamp=" + timestamp
                        + "; signature=" + sign(stringToSign, accessKeySecret)
                        + "; ";

        return token;
    }

    /**
     * Keys HMAC-SHA256 with the secret's bytes and signs the bytes of the string, both in the
     * platform default charset, then Base64-encodes the digest.
     */
    private static String sign(String stringToSign, String keySecret) {
        String signature = "";
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{stringToSign, keySecret}, null, changeQuickRedirect, true, 2834, new Class[]{String.class, String.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        LogUtils.debug(TAG, "stringToSign: " + stringToSign);
        try {
            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            SecretKeySpec secret_key = new SecretKeySpec(keySecret.getBytes(), "HmacSHA256");
            sha256_HMAC.init(secret_key);
            // Base64.DEFAULT wraps long output and ends it with a line break, so newlines are
            // stripped to keep the header on one line; a 32-byte digest gives 44 characters.
            String hash = Base64.encodeToString(sha256_HMAC.doFinal(stringToSign.getBytes()), Base64.DEFAULT);
            signature = hash.replaceAll("\n", "");
        } catch (Exception e) {
            LogUtils.errorTagged(TAG, "HmacSHA256 signature error: " + e.getMessage());
        }

        return signature;
    }

}
