/*
 * Holds the state and helpers shared by the ASR upload managers: the ids, environment,
 * interceptors, a Gson instance and the config. The constructor guarantees a non-null config,
 * which subclasses use without checks. getNonNewValue is the lookup that lets a config map
 * override a default value. refillPropertyBean applies it to the audio property fields, and
 * urlAppendParams with getRandomNum stamps each request URL with a time and a nonce.
 */
package com.cydetec.sdk.ljasr.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.cydetec.sdk.ljasr.LjAsrConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Interceptor;

public class BaseAsrUploadManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Gson mGson = new Gson();

    protected int mEnv;
    protected List<Interceptor> interceptors;
    protected String applicationId;
    protected String cityCode;
    protected String userId;
    protected LjAsrConfig mAsrConfig;


    public BaseAsrUploadManager(int IOTIMEOUT, String applicationId, String cityCode, String userId, int env, List<Interceptor> interceptors, LjAsrConfig asrConfig) {
        this.applicationId = applicationId;
        this.cityCode = cityCode;
        this.userId = userId;
        this.mEnv = env;
        this.interceptors = interceptors;
        this.mAsrConfig = asrConfig;
        // A null config is replaced by one whose methods all return null. Later code can then call
        // the config freely, and a null map just means no overrides.
        if (this.mAsrConfig == null) {
            this.mAsrConfig = new LjAsrConfig() {
                @Override
                public String getServerUrl() {
                    return null;
                }

                @Override
                public Map<String, String> apiParams() {
                    return null;
                }

                @Override
                public Map<String, String> apiHeaders() {
                    return null;
                }

                @Override
                public Map<String, String> apiBodyExtendParams() {
                    return null;
                }
            };
        }
    }

    public String urlAppendParams(String originalUrl) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{originalUrl}, this, changeQuickRedirect, false, 14769, new Class[]{String.class}, String.class);
        if (proxy.isSupported) return (String) proxy.result;
        if (TextUtils.isEmpty(originalUrl)) {
            return originalUrl;
        }
        StringBuilder builder = new StringBuilder();
        if (originalUrl.indexOf("?") != -1) {
            builder.append(originalUrl).append("&");
        } else {
            builder.append(originalUrl).append("?");
        }
        builder.append("time_stamp").append("=").append(System.currentTimeMillis()).append("&")
                .append("nonce_str").append("=").append(getRandomNum());
        return builder.toString();
    }

    /**
     * nextInt(89999999) yields 0 to 89999998, so adding 10000000 gives 10000000 to 99999998, which
     * is always eight digits. A new Random is created on each call.
     */
    public int getRandomNum() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14770, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        Random rand = new Random();
        return rand.nextInt(89999999) + 10000000;
    }

    /**
     * Each property is replaced only when its key is in the map. Boolean keys use
     * Boolean.parseBoolean, which gives true only for "true" in any case and false for anything
     * else, including "1" or null. The two silence fields use Integer.parseInt and throw
     * NumberFormatException on bad text. A null or empty map, or a null bean, returns the bean
     * unchanged.
     */
    public AsrPropertyBean refillPropertyBean(AsrPropertyBean asrPropertyBean, Map<String, String> asrParams) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{asrPropertyBean, asrParams}, this, changeQuickRedirect, false, 14771, new Class[]{AsrPropertyBean.class, Map.class}, AsrPropertyBean.class);
        if (proxy.isSupported) return (AsrPropertyBean) proxy.result;
        if (asrParams == null || asrParams.isEmpty() || asrPropertyBean == null)
            return asrPropertyBean;
        asrPropertyBean.enable_partial_result = Boolean.parseBoolean(getNonNewValue(asrParams, "enable_partial_result", String.valueOf(asrPropertyBean.enable_partial_result)));
        asrPropertyBean.enable_punctuation_prediction = Boolean.parseBoolean(getNonNewValue(asrParams, "enable_punctuation_prediction", String.valueOf(asrPropertyBean.enable_punctuation_prediction)));
        asrPropertyBean.enable_c2d = Boolean.parseBoolean(getNonNewValue(asrParams, "enable_c2d", String.valueOf(asrPropertyBean.enable_c2d)));
        asrPropertyBean.max_sentence_silence = Integer.parseInt(getNonNewValue(asrParams, "max_sentence_silence", String.valueOf(asrPropertyBean.max_sentence_silence)));
        asrPropertyBean.max_end_silence = Integer.parseInt(getNonNewValue(asrParams, "max_end_silence", String.valueOf(asrPropertyBean.max_end_silence)));
        asrPropertyBean.enable_auto_end = Boolean.parseBoolean(getNonNewValue(asrParams, "enable_auto_end", String.valueOf(asrPropertyBean.enable_auto_end)));
        asrPropertyBean.enable_words = Boolean.parseBoolean(getNonNewValue(asrParams, "enable_words", String.valueOf(asrPropertyBean.enable_words)));
        asrPropertyBean.enable_volume = Boolean.parseBoolean(getNonNewValue(asrParams, "enable_volume", String.valueOf(asrPropertyBean.enable_volume)));
        asrPropertyBean.enable_speech_speed = Boolean.parseBoolean(getNonNewValue(asrParams, "enable_speech_speed", String.valueOf(asrPropertyBean.enable_speech_speed)));
        asrPropertyBean.enable_noise = Boolean.parseBoolean(getNonNewValue(asrParams, "enable_noise", String.valueOf(asrPropertyBean.enable_noise)));
        asrPropertyBean.enable_emotion = Boolean.parseBoolean(getNonNewValue(asrParams, "enable_emotion", String.valueOf(asrPropertyBean.enable_emotion)));
        asrPropertyBean.enable_voice_print = Boolean.parseBoolean(getNonNewValue(asrParams, "enable_voice_print", String.valueOf(asrPropertyBean.enable_voice_print)));
        asrPropertyBean.enable_sensitive_words = Boolean.parseBoolean(getNonNewValue(asrParams, "enable_sensitive_words", String.valueOf(asrPropertyBean.enable_sensitive_words)));
        return asrPropertyBean;
    }

    /**
     * Returns the map's value when the key is present. It returns the default when the key is
     * absent, the map is null or empty, or the key is empty. Presence is tested with containsKey,
     * so a key mapped to null yields null rather than the default.
     */
    public String getNonNewValue(Map<String, String> asrParams, String key, String defaultValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{asrParams, key, defaultValue}, this, changeQuickRedirect, false, 14772, new Class[]{Map.class, String.class, String.class}, String.class);
        if (proxy.isSupported) return (String) proxy.result;
        if (asrParams == null || asrParams.isEmpty() || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        if (asrParams.containsKey(key)) {
            return asrParams.get(key);
        } else {
            return defaultValue;
        }
    }


}
