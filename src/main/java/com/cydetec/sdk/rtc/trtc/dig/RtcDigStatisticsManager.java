/*
 * Reports TRTC volume statistics through an LjDigUploaderClient held by a process-wide singleton.
 * init must run first to create the instance. postTrtcVoiceVolume then gathers the per-user
 * volumes, the total volume and the device's voice-call stream volume into a TRTcVolumeEventData.
 * It wraps that in one TRTcCommonEventBean stamped with the current time, serializes it as a
 * one-element JSON array, and hands the text to the client either to cache before upload or to
 * upload directly. VolumeDigUploadConfig tells the client where to send: the runtime slowwayUrl
 * when it is set, otherwise a debug or release host chosen from the shared RtcIMParam.
 */
package com.cydetec.sdk.rtc.trtc.dig;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.rtc.net.RtcIMParam;
import com.cydetec.sdk.rtc.trtc.UserVoiceVolumeBean;
import com.cydetec.sdk.rtc.trtc.dig.bean.TRTcCommonEventBean;
import com.cydetec.sdk.rtc.trtc.dig.bean.TRTcVolumeEventData;
import com.cydetec.slowway.LjDigUploaderClient;
import com.cydetec.slowway.LjDigUploaderConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 数据打点统计: 音量变化
 */
public class RtcDigStatisticsManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "RtcDigManager";
    private static final String EVENT_TYPE = "TRTC";

    public interface BusinessId {
        int BUSINESS_ID_VR = 1; // vr音量数据业务Id
    }

    public interface EventId {
        int EVENT_ID_VOLUME = 1; // 音量数据打点
    }

    /**
     * Created once by init; the volatile field plus the second null check inside the lock keep two
     * threads from building separate instances.
     */
    private static volatile RtcDigStatisticsManager sInstance;
    /** Slow-way server set at runtime (e.g. a server on this machine); empty keeps the hosts below. */
    public static volatile String slowwayUrl = "";
    private LjDigUploaderClient mDigApiClient;
    /**
     * Static so the nested static VolumeDigUploadConfig can read it; it must be set through
     * setRtcIMParam before the uploader queries the config, because getServerUrl (when slowwayUrl
     * is empty) and isPrintLog read isDebugEnv from it without a null check.
     */
    private static RtcIMParam mRtcIMParam;  // 需要复用IM鉴权类

    public static void init(Context context) {
        // robust $patch start
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 15158, new Class[]{Context.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // robust $patch end

        if (sInstance == null) {
            synchronized (RtcDigStatisticsManager.class) {
                if (sInstance == null) {
                    // Later init calls do nothing, so the uploader is built only with the first
                    // Context passed.
                    sInstance = new RtcDigStatisticsManager(context);
                }
            }
        }
    }

    public static void setRtcIMParam(RtcIMParam rtcIMParam) {
        mRtcIMParam = rtcIMParam;
    }

    private RtcDigStatisticsManager(Context context) {
        mDigApiClient = new LjDigUploaderClient(context, new VolumeDigUploadConfig());
    }

    /**
     * 音量变化
     */
    public static void postTrtcVoiceVolume(Context context, int businessId, UserVoiceVolumeBean volumeBean, int roomID,
        String userId, boolean isLocal) {
        // robust $patch start
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, businessId, volumeBean, roomID, userId, isLocal}, null, changeQuickRedirect, true, 15159, new Class[]{Context.class, Integer.TYPE, UserVoiceVolumeBean.class, Integer.TYPE, String.class, Boolean.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // robust $patch end
        postTrtcVoiceVolume(context, businessId, volumeBean, roomID, userId, isLocal, true);
    }

    /**
     * 音量变化
     */
    public static void postTrtcVoiceVolume(Context context, int businessId, UserVoiceVolumeBean volumeBean, int roomID,
        String userId, boolean isLocal, boolean cacheThenUpload) {
        // robust $patch start
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, businessId, volumeBean, roomID, userId, isLocal, cacheThenUpload}, null, changeQuickRedirect, true, 15160, new Class[]{Context.class, Integer.TYPE, UserVoiceVolumeBean.class, Integer.TYPE, String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // robust $patch end

        ArrayList<Object> volumeMapList = null;
        // The user volumes are copied into a new list, so later changes to the bean's list do not
        // alter the event; with no entries the list stays null rather than empty. volumeBean
        // itself is dereferenced, so it must not be null.
        if (CollectionUtil.isNotEmpty(volumeBean.userVolumes)) {
            volumeMapList = new ArrayList<>(volumeBean.userVolumes);
        }

        // Reads STREAM_VOICE_CALL, not the media stream; 0 means either a silent stream or that no
        // AudioManager was returned.
        int systemVolume = getSystemVolume(context);
        TRTcVolumeEventData volumeEventData = new TRTcVolumeEventData(roomID, userId, volumeMapList, volumeBean.totalVolume, systemVolume, isLocal);

        // sInstance is used without a check, so init must have run before any post.
        sInstance.postData(businessId, EventId.EVENT_ID_VOLUME, volumeEventData, cacheThenUpload);
    }

    /**
     * 获取系统音量
     */
    private static int getSystemVolume(Context context) {
        // robust $patch start
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 15161, new Class[]{Context.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        // robust $patch end

        int volume = 0;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            volume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        }
        return volume;
    }

    private void postData(int businessId, int eventId, Object eventData, boolean cacheThenUpload) {
        // robust $patch start
        if (PatchProxy.proxy(new Object[]{businessId, eventId, eventData, cacheThenUpload}, this, changeQuickRedirect, false, 15162, new Class[]{Integer.TYPE, Integer.TYPE, Object.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // robust $patch end
        final String uploadData = constructUploadData(businessId, eventId, eventData);
        // true goes through the client's cache-then-upload path and false calls uploadData; the
        // overload without the flag passes true.
        if (cacheThenUpload) {
            mDigApiClient.cacheThenUploadData(uploadData);
        } else {
            mDigApiClient.uploadData(uploadData);
        }
    }

    /**
     * 构造上报数据
     */
    private static String constructUploadData(int businessId, int eventId, Object eventData) {
        // robust $patch start
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{businessId, eventId, eventData}, null, changeQuickRedirect, true, 15163, new Class[]{Integer.TYPE, Integer.TYPE, Object.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // robust $patch end
        final List<TRTcCommonEventBean> trtcCommonEvents = Collections.singletonList(new TRTcCommonEventBean(EVENT_TYPE, businessId, eventId, eventData, System.currentTimeMillis()));
        return convertToJsonArray(trtcCommonEvents);
    }

    /**
     * gson将数据转换为json字符串
     */
    private static String convertToJsonArray(List<TRTcCommonEventBean> trtcCommonEvents) {
        // robust $patch start
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{trtcCommonEvents}, null, changeQuickRedirect, true, 15164, new Class[]{List.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // robust $patch end

        if (CollectionUtil.isEmpty(trtcCommonEvents)) {
            return null;
        }
        JsonArray mJSONArray = new JsonArray();
        Gson gson = new Gson();

        for (TRTcCommonEventBean trtcCommonEvent : trtcCommonEvents) {
            try {
                // Each bean goes through Gson to text and back into a JsonObject so it can join
                // the JsonArray; a bean that fails is logged and left out, so a failure yields
                // "[]" rather than an exception.
                String jsonString = gson.toJson(trtcCommonEvent);
                mJSONArray.add(new JsonParser().parse(jsonString).getAsJsonObject());
            } catch (Throwable e) {
                Log.w(TAG, "convertToJsonArray e:" + e.toString());
            }
        }
        return mJSONArray.toString();
    }

    /**
     * 数据打点音量相关配置
     */
    public static class VolumeDigUploadConfig implements LjDigUploaderConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getServerUrl() {
            // robust $patch start
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15165, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            // robust $patch end
            if (!TextUtils.isEmpty(slowwayUrl)) {
                return slowwayUrl;
            }
            if (mRtcIMParam.isDebugEnv) {
                return "http://test.dig.example/pvoice.gif";
            } else {
                return "https://dig.example/pvoice.gif";
            }
        }

        @Override
        public boolean isPrintLog() {
            // robust $patch start
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15166, new Class[0], boolean.class);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
            // robust $patch end
            return mRtcIMParam.isDebugEnv;
        }

        @Override
        public String getDataUnifiedMark() {
            return "LJTrtcMonitor";
        }

        @Override
        public String getSdkVersion() {
            return "1.0.0";
        }

        @Override
        public int getCacheMaxCount() {
            return 60;
        }

        @Override
        public int getCacheExpireTime() {
            // 10 * 10 * 600 evaluates to 60000, in whatever unit LjDigUploaderConfig defines for
            // getCacheExpireTime.
            return 10 * 10 * 600;
        }
    }

}
