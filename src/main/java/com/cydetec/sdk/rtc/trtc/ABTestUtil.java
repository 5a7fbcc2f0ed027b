/*
 * Reads the reporting interval for TRTC volume statistics from the A/B test flags: the flag's
 * value is parsed as a JSON object of strings, and its timeInterval entry is returned.
 */
package com.cydetec.sdk.rtc.trtc;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydetec.common.abtest.ABTestApiClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Type;
import java.util.Map;

public class ABTestUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * TRTC音量汇报参数 参数值类型为json string，包含字段：
     * timeInterval： 上报间隔时长
     */
    private static final String AB_TRTC_VOLUME_DIG_KEY = "ab-test-exp-604";
    private static final String TRTC_VOLUME_DIG_TIME_INTERVAL = "timeInterval";

    ABTestUtil() {}

    /**
     * Returns an empty string when the flag is absent, its value is null, the JSON does not parse,
     * or the object has no timeInterval field; parse errors are swallowed. For example, the flag
     * value {"timeInterval":"5000"} yields "5000". The result stays a string, so callers convert
     * it themselves.
     */
    static String getTRTCVolumeDigTimeInterval() {
        // robust $patch start
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15096, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // robust $patch end

        String currentABConfig = "";
        Map<String, String> abTestFlags = ABTestApiClient.getABTestFlags();
        if (abTestFlags.containsKey(AB_TRTC_VOLUME_DIG_KEY)) {
            if (abTestFlags.get(AB_TRTC_VOLUME_DIG_KEY) != null) {
                String ab_real = abTestFlags.get(AB_TRTC_VOLUME_DIG_KEY);
                try {
                    Type type = new TypeToken<Map<String, String>>() {}.getType();
                    Gson gson = new Gson();
                    Map<String, String> cfgMap = gson.fromJson(ab_real, type);
                    if (null != cfgMap && cfgMap.containsKey(TRTC_VOLUME_DIG_TIME_INTERVAL)) {
                        currentABConfig = cfgMap.get(TRTC_VOLUME_DIG_TIME_INTERVAL);
                    }
                } catch (Exception ignore) {
                }

            }
        }
        return currentABConfig;
    }
}
