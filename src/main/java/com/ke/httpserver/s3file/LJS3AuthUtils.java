/*
 * Builds an uppercase MD5 signature from a parameter map: the "sign" key (any case) and empty
 * values are dropped, the remaining keys are sorted, each key and value are concatenated, and the
 * secret is appended.
 */
package com.ke.httpserver.s3file;

import android.text.TextUtils;

import com.ke.httpserver.LJQTools;

import java.util.Map;
import java.util.TreeMap;

public class LJS3AuthUtils {
    private final static String PARAM_SIGN = "sign";

    public static String s3_sign(String secret, Map<String, String> params) {
        TreeMap<String, String> keyArgs = new TreeMap<>();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (PARAM_SIGN.equalsIgnoreCase(param.getKey())) {
                continue;
            }
            if (!TextUtils.isEmpty(param.getValue())) {
                keyArgs.put(param.getKey(), param.getValue());
            }
        }
        // Example: {b:"2", a:"1", sign:"x", c:""} with secret "s" hashes "a1b2s".
        StringBuilder mix = new StringBuilder();
        for (Map.Entry<String, String> keyArg : keyArgs.entrySet()) {
            mix.append(keyArg.getKey()).append(keyArg.getValue());
        }
        mix.append(secret);
        return LJQTools.md5(mix.toString()).toUpperCase();
    }
}
