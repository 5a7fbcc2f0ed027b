/*
 * Reads the maximum and the current volume of one audio stream through the Activity's
 * AudioManager. Both methods return -1 for a null Activity before any AudioManager call, and
 * return a PatchProxy result instead when one is supported.
 */
package com.cydetec.common.vr.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class VoiceUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * streamType goes unchanged to AudioManager, for example AudioManager.STREAM_MUSIC; the result
     * is the top index that getVolume can report for that stream.
     */
    public static int getMaxVolume(int streamType, android.app.Activity mContext){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{Integer.valueOf(streamType), mContext}, null,
                changeQuickRedirect, true, 5912, new Class[]{int.class, Activity.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        if(mContext == null) {
            return -1;
        }
        AudioManager am = (AudioManager) mContext.getSystemService(
                Context.AUDIO_SERVICE);
        return am.getStreamMaxVolume(streamType);
    }

    public static int getVolume(int streamType, android.app.Activity mContext) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{Integer.valueOf(streamType), mContext}, null,
                changeQuickRedirect, true, 5913, new Class[]{int.class, Activity.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        if(mContext == null) {
            return -1;
        }
        AudioManager am = (AudioManager) mContext.getSystemService(
                Context.AUDIO_SERVICE);
        return am.getStreamVolume(streamType);
    }
}
