/*
 * Builds tracking-event payloads for VR and JsBridge activity and hands them to VrDigLogUpload for
 * upload. The two public entry points resolve a user id from InitSdk.getStaticData() when needed,
 * choose a fixed event code, and delegate to uploadMessage, which turns the fields into a string
 * map. Each method first lets PatchProxy handle the call and returns early if it does.
 */
package com.cydetec.common.vr.init;

import android.text.TextUtils;

import com.cydetec.common.vr.log.VrDigLogUpload;
import com.cydetec.common.vr.logger.Logger;
import com.cydetec.common.vr.util.StaticDataHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class IMHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * @param code      埋点code
     * @param ucid      用户id
     * @param roomId    vr房间id
     * @param action    动作
     * @param errmsg    错误信息
     * @param bridgeUrl bridge url
     * @param url       url
     */
    public static void uploadMessage(String code, String ucid, String roomId, String action, String errmsg, String bridgeUrl, String url) {
        if (PatchProxy.proxy(new Object[]{code, ucid, roomId, action, errmsg, bridgeUrl, url}, null, changeQuickRedirect, true, 5487, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty ucid, errmsg, bridgeUrl and url are stored as empty strings, so those keys
        // are always present. roomId is added only when it is non-empty. action is stored as
        // given, so a null action becomes a null value.
        Map<String, String> imInfo = new HashMap<>();
        if (TextUtils.isEmpty(ucid)) {
            imInfo.put("ucid", "");
        } else {
            imInfo.put("ucid", ucid);
        }
        if (!TextUtils.isEmpty(roomId)) {
            imInfo.put("roomId", roomId);
        }
        imInfo.put("action", action);
        // timestamp is the current epoch milliseconds as a decimal string, and errno is always
        // "0", even when errmsg carries text.
        imInfo.put("timestamp", System.currentTimeMillis() + "");
        imInfo.put("errno", "0");
        if (TextUtils.isEmpty(errmsg)) {
            imInfo.put("errmsg", "");
        } else {
            imInfo.put("errmsg", errmsg);
        }
        if (TextUtils.isEmpty(bridgeUrl)) {
            imInfo.put("bridgeurl", "");
        } else {
            imInfo.put("bridgeurl", bridgeUrl);
        }
        if (TextUtils.isEmpty(url)) {
            imInfo.put("url", "");
        } else {
            imInfo.put("url", url);
        }
        VrDigLogUpload.getInstance().writeToUpload(code, imInfo);
    }

    /**
     * VR埋点上报，uid为空时取当前用户id
     */
    public static void uploadVrDaiKanDig(String roomId, String action, String uid, String errmsg, String bridgeUrl, String url) {
        if (PatchProxy.proxy(new Object[]{roomId, action, uid, errmsg, bridgeUrl, url}, null, changeQuickRedirect, true, 5488, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Any exception from logging, the static-data lookup or the upload is caught and printed,
        // so it never reaches the caller.
        try {
            Logger.d("uploadVrDaiKanDig [roomId: %s, action: %s，uid: %s, errmsg: %s，bridgeurl: %s，url: %s]", roomId, action, uid, errmsg, bridgeUrl, url);
            // An explicit uid wins; only an empty one is replaced. If the static data or its
            // userInfo is missing, uid stays empty, and uploadMessage stores it as "".
            if (TextUtils.isEmpty(uid)) {
                StaticDataHelper.StaticData staticData = InitSdk.getStaticData();
                if (staticData != null && staticData.userInfo != null) {
                    uid = staticData.userInfo.getUserId();
                }
            }
            uploadMessage("28937", uid, roomId, action, errmsg, bridgeUrl, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * JsBridge埋点上报
     */
    public static void uploadJsBridgeDig(String action, String errmsg, String bridgeUrl, String url) {
        if (PatchProxy.proxy(new Object[]{action, errmsg, bridgeUrl, url}, null, changeQuickRedirect, true, 5489, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Logger.d("uploadJsBridgeDig [action: %s，errmsg: %s，bridgeurl: %s，url: %s]", action, errmsg, bridgeUrl, url);
            // The id always comes from static data and defaults to "". roomId is passed as "", so
            // uploadMessage leaves the roomId key out of the map.
            String uid = "";
            StaticDataHelper.StaticData staticData = InitSdk.getStaticData();
            if (staticData != null && staticData.userInfo != null) {
                uid = staticData.userInfo.getUserId();
            }
            uploadMessage("28938", uid, "", action, errmsg, bridgeUrl, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
