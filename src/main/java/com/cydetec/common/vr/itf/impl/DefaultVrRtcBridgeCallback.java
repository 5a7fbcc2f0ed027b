/*
 * Bridges JavaScript action URLs from a WebView to a real-time voice room held by a
 * VrRtcDependency. doRtcActionUrl parses each URL, stores session state (user, room, callback
 * names, reload URL) on this object, and mostly hands the work to MyHandler as a Message on the
 * main looper. MyHandler makes the dependency calls and answers the page by loading
 * "javascript:fn('payload')" URLs into the WebView it holds weakly. Room entry can be deferred by
 * a microphone permission request, which resumes in onRequestPermissionsResult. Lifecycle
 * callbacks report analytics, and onDestory unregisters receivers and clears the session fields.
 */
package com.cydetec.common.vr.itf.impl;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.collection.ArrayMap;

import com.cydetec.common.vr.init.IMHelper;
import com.cydetec.common.vr.init.InitSdk;
import com.cydetec.common.vr.itf.VrRtcBridgeCallBack;
import com.cydetec.common.vr.net.service.CommonService;
import com.cydetec.common.vr.util.IntenetUtil;
import com.cydetec.common.vr.webview.RtcCallback;
import com.cydetec.common.vr.webview.RtcErrorCallback;
import com.cydetec.common.vr.webview.UnReadCountCallback;
import com.cydetec.common.vr.webview.VrRtcDependency;
import com.cydetec.router2.IRouterCallback;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance carries the state of one page session; the fields below are written by
 * doRtcActionUrl and read later by the permission, activity-result and lifecycle callbacks.
 */
public class DefaultVrRtcBridgeCallback implements VrRtcBridgeCallBack {

    private static final String TAG = "DVrRtcBridgeCallback";
    /**
     * Passed to each PatchProxy.proxy call that opens the methods below, together with a numeric
     * id that differs for every method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private VrRtcDependency mVrRtcDependency;
    /**
     * Taken from the isNew query parameter of a create or join URL; stays 0 when that parameter is
     * missing or not an integer.
     */
    private int isNew = 0;
    /**
     * Name of the page's global JavaScript function, set by setLJIMGlobalCallback;
     * GlobalLiveErrorCallback sends errors to it.
     */
    private String mGlobalCallback;
    /**
     * Callback name of the latest create or join request, kept so a deferred permission result can
     * still answer that request.
     */
    private String mCallback;
    private String mUserId;
    /**
     * Room id of the current session; reset to 0 in onDestory, so analytics sent before a join or
     * after destroy report "0".
     */
    private int mRoomId;
    /**
     * Taken from agentUcid on create or join; quitting sends it to CommonService.quitRoom when it
     * is not empty.
     */
    private String mAgentUcid;
    /**
     * Set by the actionlogin action and used once: onActivityResult reloads it and then clears it.
     */
    private String mReloadUrl;
    /**
     * True only after business type 0 is notified; onDestory then switches the dependency back to
     * type 1 and clears it.
     */
    private boolean isRtcMode = false;

    /**
     * Message.what codes that doRtcActionUrl sends and MyHandler.handleMessage switches on; each
     * code must keep the obj layout its case expects.
     */
    private static final int Action_CreateRoom = 4;
    private static final int Action_JoinRoom = 5;
    private static final int Action_GetMicState = 6;
    private static final int Action_EnableMic = 7;
    private static final int Action_QuitRoom = 8;
    private static final int Action_NotifyVRBusinessType = 9;
    private static final int Action_SendVRCommonHouseCardCommand = 10;
    private static final int Action_SendVRLiveHouseCardCommand = 11;
    private static final int Action_EnterConversation = 12;
    private static final int Action_ReqLogin = 13;
    private static final int Action_GetNetState = 14;
    private static final int Action_UserVoiceVolume = 15;

    /**
     * Business type values from LJVRNotifyVRBusinessType; only type 0 sets RTC mode and is
     * forwarded to the dependency.
     */
    private static final int LJVRBusinessType_Online = 0;
    private static final int LJVRBusinessType_Other = 1;

    /**
     * Request code for the RECORD_AUDIO request; onRequestPermissionsResult ignores results
     * carrying any other code.
     */
    private static final int AUDIO_PERMISSION_REQUEST_CODE = 103;
    /**
     * Error code handed to rtcMakeErrorMsg, or sent as plain text, when the microphone permission
     * is refused.
     */
    private static final int Cydetec_Errno_Global_No_Audio_Permission = 3;
    /**
     * Chooses between Action_CreateRoom and Action_JoinRoom when a deferred permission result
     * arrives.
     */
    private boolean isCreatedRoom;
    /**
     * Permission callback from the latest doRtcActionUrl call; onRequestPermissionsResult uses it
     * to show the permission dialog.
     */
    private VrRtcBridgeCallBack.RequestPermissionsCallback mPermissionCallback;

    /**
     * Bound to the main looper, so every queued action reaches the dependency on the UI thread in
     * the order it was sent.
     */
    private MyHandler mUiHandler = new MyHandler(Looper.getMainLooper());
    /**
     * Persistent ucid-to-callback map registered for unread count updates; null means nothing is
     * registered through this object.
     */
    private ArrayMap<String, UnReadCountCallback> mUnReadCountCallbackArrayMap;
    /**
     * Callback that turns unread count updates into calls to the page's JavaScript function;
     * replaced by each CallBackSet action.
     */
    private DefaultUnReadCountCallback mDefaultUnReadCountCallback;
    /**
     * Time at which the audio permission was requested, or null when no request is pending; used
     * to measure how long the user took.
     */
    private Date mRequestAudioPermissionDate;
    /**
     * Error sink bound to the WebView and global callback name from setLJIMGlobalCallback; null
     * until that action arrives and after onDestory.
     */
    private GlobalLiveErrorCallback mGlobalLiveErrorCallback;

    @Override
    public void onPause() {
        // When PatchProxy.proxy reports the call as supported, the method returns at once and its
        // body is skipped; every method here opens with this check.
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5574, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (mVrRtcDependency != null) {
            mVrRtcDependency.rtcOnPause();
        }
        // Reports an "onbackground" event; the room id becomes a string such as "0" when no room
        // has been joined.
        IMHelper.uploadVrDaiKanDig(mRoomId + "", "onbackground", mUserId, "", "", "");
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5575, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (mVrRtcDependency != null) {
            mVrRtcDependency.rtcOnResume();
        }
        // Reports "onforeground", the matching event of onPause.
        IMHelper.uploadVrDaiKanDig(mRoomId + "", "onforeground", mUserId, "", "", "");
    }

    /**
     * Start, stop and view destruction need no work here; receivers and session state are released
     * in onDestory instead.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroyView() {

    }

    /**
     * Unregisters every receiver that was registered on the given activity and drops its entries
     * from mActivityReceiverRef. Entries whose activity or receiver was already collected stay in
     * the map, and it does nothing when no map exists yet.
     */
    private void unregisterReceiverRef(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 5576, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mActivityReceiverRef == null || activity == null) {
            return;
        }
        // The map is scanned with an explicit iterator because its keys are new WeakReference
        // objects, so they can't be looked up by activity, and iterator.remove is the only way to
        // drop entries during the scan.
        Iterator<Map.Entry<WeakReference<Activity>, WeakReference<BroadcastReceiver>>> iterator = mActivityReceiverRef.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<WeakReference<Activity>, WeakReference<BroadcastReceiver>> entry = iterator.next();
            WeakReference<Activity> activityWeakReference = entry.getKey();
            WeakReference<BroadcastReceiver> weakReference = entry.getValue();
            Activity registeredActivity = activityWeakReference.get();
            // Compared by identity, so only the exact activity instance that registered the
            // receiver matches.
            if (registeredActivity != null && registeredActivity == activity) {
                BroadcastReceiver broadcastReceiver = weakReference.get();
                if (broadcastReceiver != null) {
                    registeredActivity.unregisterReceiver(broadcastReceiver);
                    // The entry is removed only after a successful unregister, so a receiver
                    // already collected leaves its entry behind.
                    iterator.remove();
                }
            }
        }
    }


    @Override
    public void onDestory(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 5577, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (InitSdk.sIsDebug) {
            Log.i(TAG, "onDestroy...");
        }
        unregisterReceiverRef(activity);
        // Switching back to type 1 is needed only if this page had moved the dependency into
        // online (type 0) mode.
        if (isRtcMode && mVrRtcDependency != null) {
            mVrRtcDependency.vrBusinessTypeChange(LJVRBusinessType_Other);
        }
        IMHelper.uploadVrDaiKanDig(mRoomId + "", "onclosewebview", mUserId, "", "", "");
        // Clears all session fields so a later page using this instance starts fresh; the
        // permission callback, handler references and unread count registrations are left as they
        // are.
        mGlobalCallback = null;
        mUserId = null;
        mRoomId = 0;
        mAgentUcid = null;
        mCallback = null;
        mGlobalLiveErrorCallback = null;
        isRtcMode = false;
        mReloadUrl = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 5578, new Class[]{int.class, int.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (InitSdk.sIsDebug) {
            Log.i(TAG, "onActivityResult: requestCode = " + requestCode + ";resultCode = " + resultCode);
        }

        // 2457 is the same request code MyHandler passes to requestLogin, so this branch only
        // handles the login page's result. A result code of RESULT_OK or one equal to 2457 counts
        // as success; for example resultCode -1 with requestCode 2457 passes.
        if (requestCode == 2457 && (resultCode == Activity.RESULT_OK || resultCode == requestCode)) {
            // Only an http or https URL is reloaded, and mReloadUrl is cleared afterwards so a
            // second result can't reload it again.
            if (!TextUtils.isEmpty(mReloadUrl) && isHttpUrl(mReloadUrl) && mUiHandler != null) {
                mUiHandler.reloadUrl(mReloadUrl);
                IMHelper.uploadVrDaiKanDig(mRoomId + "", "loginback", mUserId, "", "", mReloadUrl);
                mReloadUrl = null;
            }
        }

    }

    private static boolean isHttpUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Returns true when the URL was taken as a bridge action and false when the WebView should
     * treat it normally. The action is picked from the URL host, with data read from query
     * parameters, and callback names the JavaScript function that receives the answer.
     */
    @Override
    public boolean doRtcActionUrl(Activity activity, final WebView webview, String url, String callback, RequestPermissionsCallback permissionCallback) {
        // Same PatchProxy check as above, but here the proxied result is returned in place of the
        // method's own.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, webview, url, callback, permissionCallback}, this, changeQuickRedirect, false, 5579, new Class[]{Activity.class, WebView.class, String.class, String.class, VrRtcBridgeCallBack.RequestPermissionsCallback.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (InitSdk.sIsDebug) {
            Log.i(TAG, "doRtcActionUrl:" + url + ";callback:" + callback);
        }
        final Uri uri = Uri.parse(url);
        // The permission callback and the activity are stored before the scheme check, so even a
        // URL that isn't handled updates them.
        this.mPermissionCallback = permissionCallback;
        mUiHandler.setmActivityReference(activity);
        // Only schemes starting with "cydetec" or "prirevio", or URIs accepted by
        // InitSdk.hasUaPrefix, are handled; a prefix match means "cydetecx" is accepted too.
        if (!uri.getScheme().startsWith("cydetec") && !uri.getScheme().startsWith("prirevio")
                && !InitSdk.hasUaPrefix(uri)) {
            return false;
        }

        // Registers the page's global callback. The handler's WebView reference, a new
        // GlobalLiveErrorCallback and the dependency's global error sink are all bound to this
        // WebView and name.
        if (TextUtils.equals("setLJIMGlobalCallback", uri.getHost())) {
            this.mGlobalCallback = callback;
            mUiHandler.setmWebviewReference(webview, mGlobalCallback);
            mGlobalLiveErrorCallback = new GlobalLiveErrorCallback(webview, mGlobalCallback);
            if (mVrRtcDependency != null) {
                mVrRtcDependency.setGlobalCallback(webview.getContext(), mGlobalLiveErrorCallback);
            }
            // Reports the "global" event with the action URL and the page URL, or an empty page
            // URL when there is no WebView.
            IMHelper.uploadVrDaiKanDig("", "global", "", "", url, webview != null ? webview.getUrl() : "");
            return true;
        } else if (TextUtils.equals("common", uri.getHost())) {
            switch (uri.getPath()) {
                case "/netState":
                    // The state string is read right away from the activity, and the answer is
                    // queued so it reaches the page through the handler's callJs.
                    String networkState = IntenetUtil.getNetworkState(activity);
                    getNetState(permissionCallback, callback, networkState);
                    break;
            }
            return true;
        } else if (TextUtils.equals("LJIMCreateRoom", uri.getHost())) {
            createOrJoinRoom(permissionCallback, uri, callback, true, webview);
            return true;
        } else if (TextUtils.equals("LJIMJoinRoom", uri.getHost())) {
            createOrJoinRoom(permissionCallback, uri, callback, false, webview);
            return true;
        } else if (TextUtils.equals("getLJIMMicStatus", uri.getHost())) {
            // The mic state is fetched on the handler; the callback name travels as msg.obj.
            Message msg = Message.obtain();
            msg.what = Action_GetMicState;
            msg.obj = callback;
            mUiHandler.sendMessage(msg);
            String pageUrl = "";
            if (webview != null) {
                pageUrl = webview.getUrl();
            }
            IMHelper.uploadVrDaiKanDig(mRoomId + "", "microstate", mUserId, "", url, pageUrl);
            return true;
        } else if (TextUtils.equals("userVoiceVolumeCallback", uri.getHost())) {
            // Binds the handler to this WebView if it has none, so the repeated volume results can
            // reach the page.
            mUiHandler.setmWebviewReference(webview, mGlobalCallback);
            // intervalMs must be a decimal integer; it is passed as an Integer in obj[0], and the
            // handler casts it back to int.
            int intervalMs = Integer.parseInt(uri.getQueryParameter("intervalMs"));
            Message message = Message.obtain();
            message.what = Action_UserVoiceVolume;
            message.obj = new Object[]{intervalMs, callback};
            mUiHandler.sendMessage(message);
            return true;
        } else if (TextUtils.equals("LJIMEnableMic", uri.getHost())) {
            // The raw enableMic text is sent on; the handler parses it as an integer, so "1"
            // enables and "0" disables.
            String enableMic = uri.getQueryParameter("enableMic");
            Message msg = Message.obtain();
            msg.what = Action_EnableMic;
            msg.obj = new String[]{enableMic, callback};
            mUiHandler.sendMessage(msg);
            String pageUrl = "";
            if (webview != null) {
                pageUrl = webview.getUrl();
            }
            IMHelper.uploadVrDaiKanDig(mRoomId + "", "enablemicro", mUserId, "", uri.toString(), pageUrl);
            return true;
        } else if (TextUtils.equals("LJIMQuitRoom", uri.getHost())) {
            Message msg = Message.obtain();
            // User id and agent ucid are read now, so the quit uses the session values current
            // when the request arrived.
            msg.obj = new String[]{mUserId, mAgentUcid, callback};
            msg.what = Action_QuitRoom;
            mUiHandler.sendMessage(msg);
            String pageUrl = "";
            if (webview != null) {
                pageUrl = webview.getUrl();
            }
            IMHelper.uploadVrDaiKanDig(mRoomId + "", "quit", mUserId, "", uri.toString(), pageUrl);
            return true;
        } else if (TextUtils.equals("LJVRNotifyVRBusinessType", uri.getHost())) {
            // The type must be an integer; only type 0 turns on RTC mode, so that onDestory later
            // reverts it.
            int type = Integer.parseInt(uri.getQueryParameter("type"));
            if (type == LJVRBusinessType_Online) {
                isRtcMode = true;
            }
            Message msg = Message.obtain();
            msg.what = Action_NotifyVRBusinessType;
            msg.arg1 = type;
            mUiHandler.sendMessage(msg);
            return true;
        } else if (TextUtils.equals("sendVRCommonHouseCardCommand", uri.getHost())) {
            // Common and live card commands share sendVRCardHandler; the boolean picks the message
            // code.
            sendVRCardHandler(uri, false, callback);
            return true;
        } else if (TextUtils.equals("sendVRLiveHouseCardCommand", uri.getHost())) {
            sendVRCardHandler(uri, true, callback);
            return true;
        } else if (TextUtils.equals("enterConversation", uri.getHost())) {
            // The ucid, source and callback name go in that order, which the
            // Action_EnterConversation case relies on.
            String ucid = uri.getQueryParameter("ucid");
            String source = uri.getQueryParameter("source");
            Message message = Message.obtain();
            message.obj = new String[]{ucid, source, callback};
            message.what = Action_EnterConversation;
            mUiHandler.sendMessage(message);
            return true;
        } else if (TextUtils.equals("actionlogin", uri.getHost())) {
            // The WebView is bound now because the reload after login goes through the handler's
            // WebView reference.
            mUiHandler.setmWebviewReference(webview, mGlobalCallback);
            String reduceUrl = uri.getQueryParameter("param");
            // The param value is kept for onActivityResult, which reloads it only if it is an http
            // or https URL.
            mReloadUrl = reduceUrl;
            mUiHandler.sendEmptyMessage(Action_ReqLogin);
            String pageUrl = "";
            if (webview != null) {
                pageUrl = webview.getUrl();
            }
            IMHelper.uploadVrDaiKanDig(mRoomId + "", "login", mUserId, "", url, pageUrl);
            return true;
        } else if (TextUtils.equals("LJIMLoadConversationUnreadCount", uri.getHost())) {
            // An empty ucid is ignored but still counts as handled, so the page gets no answer.
            String ucid = uri.getQueryParameter("ucid");
            if (TextUtils.isEmpty(ucid)) {
                return true;
            }

            if (mVrRtcDependency != null) {
                // A throwaway map with a new callback asks for this ucid's count once.
                ArrayMap<String, UnReadCountCallback> unReadCountCallbackArrayMap = new ArrayMap<>();
                unReadCountCallbackArrayMap.put(ucid, new DefaultUnReadCountCallback(callback));
                mVrRtcDependency.loadConversationUnreadCount(unReadCountCallbackArrayMap);

                // The persistent update registration happens only the first time, while no map
                // exists; it uses the current default callback, set by a prior CallBackSet action.
                if (mUnReadCountCallbackArrayMap == null) {
                    mUnReadCountCallbackArrayMap = new ArrayMap<>();
                    mUnReadCountCallbackArrayMap.put(ucid, mDefaultUnReadCountCallback);
                    mVrRtcDependency.registerConversationUnreadCountCallBack(mUnReadCountCallbackArrayMap);
                }
            }
            return true;
        } else if (TextUtils.equals("LJIMConversationUnreadCountCallBackUnSet", uri.getHost())) {
            // Unregisters every ucid in the persistent map, but only if the dependency, the
            // callback and the map all exist.
            if (mVrRtcDependency != null && mDefaultUnReadCountCallback != null && mUnReadCountCallbackArrayMap != null) {
                Set<String> strings = mUnReadCountCallbackArrayMap.keySet();
                ArrayList<String> ucidList = new ArrayList<>(strings);
                mVrRtcDependency.unRegisterConversationUnreadCountCallBack(ucidList);
            }

            // Both fields are cleared even when nothing was unregistered, so the next load action
            // registers again.
            mUnReadCountCallbackArrayMap = null;
            mDefaultUnReadCountCallback = null;

            return true;
        } else if (TextUtils.equals("LJIMConversationUnreadCountCallBackSet", uri.getHost())) {
            mUiHandler.setmWebviewReference(webview, mGlobalCallback);
            // The default callback is replaced before the ucid check, so an empty ucid still swaps
            // the callback but registers nothing.
            mDefaultUnReadCountCallback = new DefaultUnReadCountCallback(callback);
            String ucid = uri.getQueryParameter("ucid");
            if (TextUtils.isEmpty(ucid)) {
                return true;
            }
            if (mVrRtcDependency != null) {
                // A new map with only this ucid replaces any earlier one; ucids in the old map are
                // not unregistered here.
                mUnReadCountCallbackArrayMap = new ArrayMap<>();
                mUnReadCountCallbackArrayMap.put(ucid, mDefaultUnReadCountCallback);
                mVrRtcDependency.registerConversationUnreadCountCallBack(mUnReadCountCallbackArrayMap);
            }

            return true;
        } else if (rtcRouter(uri, webview, callback)) {
            return true;
        }

        return false;
    }

    /**
     * Handles three groups of actions through Router: asynchronous queries, switches with a
     * boolean, and synchronous boolean queries. Returns false only when the host or path matches
     * none of them.
     */
    private boolean rtcRouter(Uri uri, final WebView webview, final String callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri, webview, callback}, this, changeQuickRedirect, false, 5580, new Class[]{Uri.class, WebView.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // For these hosts the routed target answers later through an IRouterCallback, whose JSON
        // is passed to the page's callback as it is.
        if (TextUtils.equals(uri.getHost(), "getMicState") || TextUtils.equals(uri.getHost(), "setLJIMNetworkQuality") || TextUtils.equals(uri.getHost(), "setLJIMStatistics")) {
            // NoClassDefFoundError and NullPointerException from the router are caught and
            // ignored, and the action still counts as handled; the page then gets no answer.
            try {
                Router.create(uri).with("callback", new IRouterCallback() {
                    @Override
                    public void callback(String json) {
                        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 5589, new Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        callJs(webview, callback, json);
                    }
                }).call();
            } catch (NoClassDefFoundError e) {
            } catch (NullPointerException e) {
            }

            return true;
        } else if (TextUtils.equals(uri.getHost(), "enableSpeaker") || TextUtils.equals(uri.getHost(), "enableMic")) {
            // bEnable defaults to true when the query parameter is absent.
            boolean bEnable = uri.getBooleanQueryParameter("bEnable", true);

            try {
                Router.create(uri)
                        .with("bEnable", bEnable)
                        .with("callback", new IRouterCallback() {
                            @Override
                            public void callback(String json) {
                                if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 5590, new Class[]{String.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                callJs(webview, callback, json);
                            }
                        }).call();
            } catch (NoClassDefFoundError e) {
            } catch (NullPointerException e) {
            }

            return true;
        } else if (TextUtils.equals(uri.getHost(), "isIdleState") || TextUtils.equals(uri.getPath(), "/isIdleState")
                || TextUtils.equals(uri.getHost(), "getLJIMVoiceIsConnected")
                || TextUtils.equals(uri.getHost(), "isSpeakerMode") || TextUtils.equals(uri.getPath(), "/isSpeakerMode")) {
            // Stays false when the router gives null or fails, so the page always receives "true"
            // or "false".
            boolean res = false;
            try {
                Object srcResult = Router.create(uri).call();
                if (srcResult != null) {
                    res = (Boolean) srcResult;
                }
            } catch (NoClassDefFoundError e) {
            } catch (NullPointerException e) {
            }

            callJs(webview, callback, res + "");

            return true;
        }

        return false;
    }

    /**
     * Calls a page function by loading "javascript:funName('json')" on the view's thread. For
     * example funName "cb" with json {"a":1} loads javascript:cb('{"a":1}'); an empty funName does
     * nothing.
     */
    private void callJs(final WebView view, final String funName, final String json) {
        if (PatchProxy.proxy(new Object[]{view, funName, json}, this, changeQuickRedirect, false, 5581, new Class[]{WebView.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(funName)) {
            return;
        }

        view.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5591, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                String url = "javascript:" + funName + "('" + json + "')";
                view.loadUrl(url);
            }
        });
    }

    /**
     * Reads the card fields from the query into a message. The obj order house, ucid, username,
     * source, callback is what the handler's params[0..4] expect. slientSend must be an integer;
     * any value other than 0 means silent sending.
     */
    private void sendVRCardHandler(Uri uri, boolean isLive, String callback) {
        if (PatchProxy.proxy(new Object[]{uri, isLive, callback}, this, changeQuickRedirect, false, 5582, new Class[]{Uri.class, boolean.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        String houseID = uri.getQueryParameter("house");
        String ucid = uri.getQueryParameter("ucid");
        String userName = uri.getQueryParameter("username");
        String source = uri.getQueryParameter("source");
        int slientSend = Integer.parseInt(uri.getQueryParameter("slientSend"));
        Message message = Message.obtain();
        message.obj = new String[]{houseID, ucid, userName, source, callback};
        message.arg1 = slientSend;
        message.what = isLive ? Action_SendVRLiveHouseCardCommand : Action_SendVRCommonHouseCardCommand;
        mUiHandler.sendMessage(message);
    }

    /**
     * Watches connectivity changes for one activity and, on a switch to mobile data, shows a
     * network alert. Choosing the positive button quits the room and finishes that activity. Both
     * the activity and the bridge are held weakly, so the receiver does not keep them alive.
     */
    static class NetworkConnectChangedReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<DefaultVrRtcBridgeCallback> mVrRtcBridgeCallBack;
        private WeakReference<Activity> mActivity;

        public NetworkConnectChangedReceiver(Activity activity, DefaultVrRtcBridgeCallback iVrRtcBridgeCallBack) {
            mActivity = new WeakReference<Activity>(activity);
            mVrRtcBridgeCallBack = new WeakReference<DefaultVrRtcBridgeCallback>(iVrRtcBridgeCallBack);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 5610, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {    
                return;
            }
            // Only the connectivity action is handled; any other broadcast is ignored.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                    String name = activeNetInfo.getTypeName();
                    // The check reduces to the type name being "MOBILE", ignoring case; Wi-Fi and
                    // other types show nothing.
                    if (!name.equalsIgnoreCase("WIFI") && name.equalsIgnoreCase("MOBILE")) {
                        if (InitSdk.sIsDebug) {
                            Log.i(TAG, "has changed to mobile net...");
                        }
                        InitSdk.showNetAlertDialog(mActivity.get(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // If the analytics bridge returns 1 for this click, the rest of
                                // the handling is skipped.
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                    return;
                                }
                                if (PatchProxy.proxy(new Object[]{dialog, which}, this, changeQuickRedirect, false, 5611, new Class[]{DialogInterface.class, int.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    if (mVrRtcBridgeCallBack != null) {
                                        // The room is quit before the activity is finished.
                                        mVrRtcBridgeCallBack.get().quitRoom();
                                        mActivity.get().finish();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Starts a create or join. It stores the session fields, reports an "enter" or "join" event,
     * and then either asks for the microphone permission and waits, or queues the room message at
     * once. The queued obj is {isNew, userId, roomId, callback}.
     */
    private void createOrJoinRoom(RequestPermissionsCallback permissionCallback, Uri uri, String callBack, boolean isCreate, WebView webview) {
        if (PatchProxy.proxy(new Object[]{permissionCallback, uri, callBack, isCreate, webview}, this, changeQuickRedirect, false, 5585, new Class[]{RequestPermissionsCallback.class, Uri.class, String.class, boolean.class, WebView.class}, Void.TYPE).isSupported) {
            return;
        }
        // identifier and roomID are required; roomID must be a decimal integer.
        this.mUserId = uri.getQueryParameter("identifier");
        this.mRoomId = Integer.parseInt(uri.getQueryParameter("roomID"));
        mAgentUcid = uri.getQueryParameter("agentUcid");
        isNew = 0;
        // isNew is optional and falls back to 0 when missing or not an integer.
        try {
            isNew = Integer.parseInt(uri.getQueryParameter("isNew"));
        } catch (NumberFormatException e) {
        }

        this.mCallback = callBack;
        this.isCreatedRoom = isCreate;

        String url = "";
        if (webview != null) {
            url = webview.getUrl();
        }

        if (isCreatedRoom) {
            IMHelper.uploadVrDaiKanDig(mRoomId + "", "enter", mUserId, "", uri.toString(), url);
        } else {
            IMHelper.uploadVrDaiKanDig(mRoomId + "", "join", mUserId, "", uri.toString(), url);
        }
        // Cleared first, so a timestamp from an earlier request can't be used for this one.
        mRequestAudioPermissionDate = null;
        // On API 23 and above with a permission callback, the room message waits for
        // onRequestPermissionsResult; otherwise it is sent at once with no timing element.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissionCallback != null) {
            mRequestAudioPermissionDate = new Date(System.currentTimeMillis());
            permissionCallback.doReqPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, AUDIO_PERMISSION_REQUEST_CODE);
        } else {
            Message msg = Message.obtain();
            msg.what = isCreatedRoom ? Action_CreateRoom : Action_JoinRoom;
            msg.obj = new Object[]{isNew, mUserId, mRoomId, mCallback};
            mUiHandler.sendMessage(msg);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results, boolean isPermissionDenied) {
        if (PatchProxy.proxy(new Object[]{requestCode, permissions, results, isPermissionDenied}, this, changeQuickRedirect, false, 5586, new Class[]{int.class, String[].class, int[].class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (InitSdk.sIsDebug) {
            Log.i(TAG, "onRequestPermissionsResult:" + requestCode);
        }
        if (requestCode == AUDIO_PERMISSION_REQUEST_CODE) {
            Message msg = Message.obtain();
            // Built from the stored fields, so it matches the request made in createOrJoinRoom
            // only if no other create or join came in between.
            msg.what = isCreatedRoom ? Action_CreateRoom : Action_JoinRoom;
            msg.obj = new Object[]{isNew, mUserId, mRoomId, this.mCallback};
            if (results != null && results.length == 0) {
                mPermissionCallback.showPermissionsDialog("录音未授权", "为保证您的应用能正常使用录音功能，请前往设置—应用—权限管理中开启录音权限", null);
                mUiHandler.sendMessage(msg);
            } else if (results != null && results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                if (mRequestAudioPermissionDate != null) {
                    Date back = new Date(System.currentTimeMillis());
                    long time = back.getTime() - mRequestAudioPermissionDate.getTime();
                    // The fifth element is the wait in milliseconds; a request at 1000 ms answered
                    // at 3500 ms gives 2500. The handler reads it only when the array has five
                    // elements.
                    msg.obj = new Object[]{isNew, mUserId, mRoomId, this.mCallback, time};
                }
                mUiHandler.sendMessage(msg);
            } else {
                if (mGlobalLiveErrorCallback != null) {
                    String errorMsg;
                    if (mVrRtcDependency != null) {
                        // The dependency turns the code into the message text; without it the
                        // plain number is sent, "3".
                        errorMsg = mVrRtcDependency.rtcMakeErrorMsg(Cydetec_Errno_Global_No_Audio_Permission);
                    } else {
                        errorMsg = "" + Cydetec_Errno_Global_No_Audio_Permission;
                    }
                    mGlobalLiveErrorCallback.onError(errorMsg);
                }
            }
        }
    }

    @Override
    public void setVrRtcDependency(VrRtcDependency vrRtcDependency) {
        if (PatchProxy.proxy(new Object[]{vrRtcDependency}, this, changeQuickRedirect, false, 5587, new Class[]{VrRtcDependency.class}, Void.TYPE).isSupported) {
            return;
        }
        if (InitSdk.sIsDebug) {
            Log.i(TAG, "has setVrRtcDependency....");
        }
        this.mVrRtcDependency = vrRtcDependency;
        mUiHandler.setmVrRtcDependency(vrRtcDependency);
    }

    /**
     * Quits the room and ignores the result; it is called when the user leaves from the mobile
     * network dialog.
     */
    public void quitRoom() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5588, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (mVrRtcDependency != null) {
            mVrRtcDependency.quitRoom(new RtcErrorCallback() {
                @Override
                public void onError(String msg) {

                }
            });
        }
    }

    /**
     * Registers a new NetworkConnectChangedReceiver for connectivity changes on the activity, and
     * records it so unregisterReceiverRef can remove it. Each call adds another receiver, and a
     * null activity is ignored.
     */
    private void registerNetBroadcastReceiver(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 5583, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }

        // The map is created on first use; unregisterReceiverRef treats a null map as nothing
        // registered.
        if (mActivityReceiverRef == null) {
            mActivityReceiverRef = new HashMap<>();
        }
        BroadcastReceiver mReceiver = new NetworkConnectChangedReceiver(activity, this);
        // 注册广播接收网络状态变更消息
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        activity.registerReceiver(mReceiver, filter);
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        WeakReference<BroadcastReceiver> receiverWeakReference = new WeakReference<>(mReceiver);
        mActivityReceiverRef.put(activityWeakReference, receiverWeakReference);
    }

    /**
     * Queues the network state for the page; the handler sends it to the callback unchanged, with
     * no further processing.
     */
    private void getNetState(RequestPermissionsCallback permissionCallback, String callBack, String netState) {
        if (PatchProxy.proxy(new Object[]{permissionCallback, callBack, netState}, this, changeQuickRedirect, false, 5584, new Class[]{RequestPermissionsCallback.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = Action_GetNetState;
        msg.obj = new Object[]{callBack, netState};
        mUiHandler.sendMessage(msg);
    }

    /**
     * Weak keys and values, so the map does not keep activities or receivers alive; entries are
     * matched only by scanning.
     */
    private Map<WeakReference<Activity>, WeakReference<BroadcastReceiver>> mActivityReceiverRef;

    /**
     * Runs on the main looper and carries out every queued action against the dependency. It keeps
     * its own WebView and activity references, and its own room id and ucid for the analytics sent
     * from callbacks. It is static, so it holds no reference to the outer object.
     */
    static class MyHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Set through setmWebviewReference; every answer to the page goes through this reference.
         */
        WeakReference<WebView> mWebviewReference;
        private WeakReference<Activity> mActivityReference;
        VrRtcDependency mVrRtcDependency;
        private String mUcid;
        /**
         * Copied from the create or join message so later mic and quit callbacks can report the
         * room.
         */
        private int mRoomId;

        public MyHandler(Looper mainLooper) {
            super(mainLooper);
        }

        /**
         * Replaces the reference only when none exists or a different non-null WebView is given; a
         * null WebView never clears an existing one.
         */
        public void setmWebviewReference(WebView webview, String callBack) {
            if (PatchProxy.proxy(new Object[]{webview, callBack}, this, changeQuickRedirect, false, 5595, new Class[]{WebView.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            if (mWebviewReference == null || (webview != null && mWebviewReference.get() != webview)) {
                mWebviewReference = new WeakReference<>(webview);

            }
        }

        /**
         * Same rule as setmWebviewReference: a null activity never replaces an existing reference.
         */
        public void setmActivityReference(Activity activity) {
            if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 5596, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                return;
            }
            if (mActivityReference == null || (activity != null && mActivityReference.get() != activity)) {
                mActivityReference = new WeakReference<>(activity);
            }
        }

        public void setmVrRtcDependency(VrRtcDependency vrRtcDependency) {
            this.mVrRtcDependency = vrRtcDependency;
        }

        /**
         * Loads "javascript:funName('json')" into the held WebView on its thread. The reference is
         * checked again inside the Runnable, because the WebView may be collected before the post
         * runs.
         */
        public void callJs(final String funName, final String json) {
            if (PatchProxy.proxy(new Object[]{funName, json}, this, changeQuickRedirect, false, 5597, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            if (mWebviewReference == null || mWebviewReference.get() == null) {
                return;
            }
            if (TextUtils.isEmpty(funName)) {
                return;
            }
            mWebviewReference.get().post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5601, new Class[]{}, Void.TYPE).isSupported) {
                        return;
                    }
                    String url = "javascript:" + funName + "('" + json + "')";
                    if (InitSdk.sIsDebug) {
                        Log.i(TAG, "calljs:" + url);
                    }
                    if (mWebviewReference != null && mWebviewReference.get() != null) {
                        mWebviewReference.get().loadUrl(url);
                    }
                }
            });
        }

        /**
         * Posts the same "javascript:funName('json')" URL as callJs, built from funName and json.
         */
        public void callJsWithNetExtend(final String funName, final String json, long time, String netState, long startTime, long quitTime) {
            if (PatchProxy.proxy(new Object[]{funName, json, time, netState, startTime, quitTime}, this, changeQuickRedirect, false, 5598, new Class[]{String.class, String.class, long.class, String.class, long.class, long.class}, Void.TYPE).isSupported) {
                return;
            }
            if (mWebviewReference == null || mWebviewReference.get() == null) {
                return;
            }
            if (TextUtils.isEmpty(funName)) {
                return;
            }
            mWebviewReference.get().post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5602, new Class[]{}, Void.TYPE).isSupported) {
                        return;
                    }
                    String url = "javascript:" + funName + "('" + json + "')";
                    if (InitSdk.sIsDebug) {
                        Log.i(TAG, "calljs:" + url);
                    }
                    if (mWebviewReference != null && mWebviewReference.get() != null) {
                        mWebviewReference.get().loadUrl(url);
                    }
                }
            });
        }

        /**
         * Loads the URL into the held WebView on its thread, checking the weak reference both
         * before posting and when the Runnable runs.
         */
        public void reloadUrl(String url) {
            if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 5599, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            if (mWebviewReference == null || mWebviewReference.get() == null) {
                return;
            }

            mWebviewReference.get().post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5603, new Class[]{}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (InitSdk.sIsDebug) {
                        Log.i(TAG, "reloadUrl:" + url);
                    }
                    if (mWebviewReference != null && mWebviewReference.get() != null) {
                        mWebviewReference.get().loadUrl(url);
                    }
                }
            });
        }

        /**
         * Reported as the network state when the activity is already gone at the time a room call
         * starts.
         */
        private static final String NetState_UnKnown = "unknown";

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 5600, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            switch (msg.what) {
                // Records the room and ucid, then asks the dependency to create the room. The
                // RtcErrorCallback carries the result message, which goes to the page's callback
                // data[3] together with the elapsed time.
                case Action_CreateRoom: {
                    if (InitSdk.sIsDebug) {
                        Log.i(TAG, "start createroom...");
                    }
                    final Object[] data = (Object[]) msg.obj;
                    if (mVrRtcDependency != null) {
                        String netState = NetState_UnKnown;
                        final Date curDate = new Date(System.currentTimeMillis());
                        Activity activity = mActivityReference.get();
                        if (activity != null) {
                            netState = IntenetUtil.getNetworkState(activity.getApplicationContext());
                        }
                        this.mRoomId = (int) data[2];
                        this.mUcid = data[1] + "";
                        final String finalNetState = netState;
                        mVrRtcDependency.createRtcRoom((int) data[0], (String) data[1], (int) data[2], new RtcErrorCallback() {
                            @Override
                            public void onError(String msg) {
                                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 5604, new Class[]{String.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                Date back = new Date(System.currentTimeMillis());    //获取当前时间
                                // Elapsed time since the call began: started at 10000 ms and
                                // answered at 10800 ms gives 800.
                                long time = back.getTime() - curDate.getTime();
                                long quitTime = 0;
                                // A five-element array comes from a granted permission; its fifth
                                // value, the permission wait, is read here as quitTime.
                                if (data.length == 5) {
                                    quitTime = (long) data[4];
                                }
                                callJsWithNetExtend((String) data[3], msg, time, finalNetState, curDate.getTime(), quitTime);
                                String url = "";
                                if (mWebviewReference != null && mWebviewReference.get() != null) {
                                    url = mWebviewReference.get().getUrl();
                                }
                                // Reports "enterback" with the room id, user id and result
                                // message.
                                IMHelper.uploadVrDaiKanDig(data[2] + "", "enterback", (String) data[1], msg, "", url);
                            }
                        });
                    }
                    break;
                }
                // Mirrors the create case, but calls joinRtcRoom and reports "joinback".
                case Action_JoinRoom: {
                    if (InitSdk.sIsDebug) {
                        Log.i(TAG, "start join...");
                    }
                    final Object[] data = (Object[]) msg.obj;
                    if (mVrRtcDependency != null) {
                        String netState = NetState_UnKnown;
                        final Date curDate = new Date(System.currentTimeMillis());
                        Activity activity = mActivityReference.get();
                        if (activity != null) {
                            netState = IntenetUtil.getNetworkState(activity.getApplicationContext());
                        }
                        this.mRoomId = (int) data[2];
                        this.mUcid = data[1] + "";
                        final String finalNetState = netState;
                        mVrRtcDependency.joinRtcRoom((int) data[0], (String) data[1], (int) data[2], new RtcErrorCallback() {
                            @Override
                            public void onError(String msg) {
                                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 5605, new Class[]{String.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                Date back = new Date(System.currentTimeMillis());    //获取当前时间
                                long time = back.getTime() - curDate.getTime();
                                long quitTime = 0;
                                if (data.length == 5) {
                                    quitTime = (long) data[4];
                                }
                                callJsWithNetExtend((String) data[3], msg, time, finalNetState, curDate.getTime(), quitTime);
                                String url = "";
                                if (mWebviewReference != null && mWebviewReference.get() != null) {
                                    url = mWebviewReference.get().getUrl();
                                }
                                IMHelper.uploadVrDaiKanDig(data[2] + "", "joinback", (String) data[1], msg, "", url);
                            }
                        });
                    }
                    break;
                }
                // Answers the page with the mic state text from the dependency and reports
                // "microstateback" with the room and ucid stored by the last create or join.
                case Action_GetMicState: {
                    final String callback = (String) msg.obj;
                    if (mVrRtcDependency != null) {
                        String url = "";
                        if (mWebviewReference != null && mWebviewReference.get() != null) {
                            url = mWebviewReference.get().getUrl();
                        }
                        // The page URL is taken when the action runs, so the report shows that
                        // page even if the WebView changes before the answer arrives.
                        final String finalUrl = url;
                        mVrRtcDependency.getMicState(new RtcErrorCallback() {
                            @Override
                            public void onError(String msg) {
                                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 5606, new Class[]{String.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                callJs(callback, msg);
                                IMHelper.uploadVrDaiKanDig(mRoomId + "", "microstateback", mUcid, msg, "", finalUrl);
                            }
                        });
                    }
                    break;
                }
                case Action_EnableMic: {
                    final Object[] data = (Object[]) msg.obj;
                    // The flag must be a decimal integer; 0 disables the mic and any other value
                    // enables it.
                    int enable = Integer.parseInt((String) data[0]);
                    if (mVrRtcDependency != null) {
                        String url = "";
                        if (mWebviewReference != null && mWebviewReference.get() != null) {
                            url = mWebviewReference.get().getUrl();
                        }
                        final String finalUrl = url;
                        mVrRtcDependency.enableMic(enable != 0, new RtcErrorCallback() {
                            @Override
                            public void onError(String msg) {
                                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 5607, new Class[]{String.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                callJs((String) data[1], msg);
                                IMHelper.uploadVrDaiKanDig(mRoomId + "", "enablemicroback", mUcid, msg, "", finalUrl);
                            }
                        });
                    }
                    break;
                }
                case Action_QuitRoom: {
                    // Layout set by doRtcActionUrl: user id, agent ucid, callback name.
                    String[] userDataAndCallback = (String[]) msg.obj;
                    final String userID = userDataAndCallback[0];
                    String agentUcid = userDataAndCallback[1];
                    final String callback = userDataAndCallback[2];
                    if (mVrRtcDependency != null) {
                        String url = "";
                        if (mWebviewReference != null && mWebviewReference.get() != null) {
                            url = mWebviewReference.get().getUrl();
                        }
                        final String finalUrl = url;
                        mVrRtcDependency.quitRoom(new RtcErrorCallback() {
                            @Override
                            public void onError(String msg) {
                                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 5608, new Class[]{String.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // On the quit result the dependency's RTC session is destroyed
                                // before the page is told.
                                mVrRtcDependency.rtcOnDestory();
                                callJs(callback, msg);
                                IMHelper.uploadVrDaiKanDig(mRoomId + "", "quitback", mUcid, msg, "", finalUrl);
                            }
                        });
                    }
                    // The agent quit request does not depend on the dependency and is sent at
                    // once, without waiting for the room quit to finish.
                    if (!TextUtils.isEmpty(agentUcid)) {
                        CommonService.quitRoom(agentUcid);
                    }
                    break;
                }
                case Action_NotifyVRBusinessType: {
                    int type = msg.arg1;
                    // Only type 0 is forwarded; other types are dropped here, and onDestory is
                    // what switches back to type 1.
                    if (type == LJVRBusinessType_Online) {
                        if (mVrRtcDependency != null) {
                            mVrRtcDependency.vrBusinessTypeChange(type);
                        }
                    }
                    break;
                }
                case Action_SendVRCommonHouseCardCommand: {
                    if (mVrRtcDependency != null) {
                        Object[] params = (Object[]) msg.obj;
                        // The activity may already be collected, in which case null is passed; the
                        // page callback is then answered with an empty string.
                        mVrRtcDependency.sendVRCommonHouseCardCommand(mActivityReference.get(), (String) params[0], (String) params[1], (String) params[2], (String) params[3], msg.arg1 != 0);
                        String callbackName = (String) params[4];
                        if (!TextUtils.isEmpty(callbackName)) {
                            callJs(callbackName, "");
                        }
                    }
                    break;
                }
                case Action_SendVRLiveHouseCardCommand: {
                    if (mVrRtcDependency != null) {
                        Object[] params = (Object[]) msg.obj;
                        mVrRtcDependency.sendVRLiveHouseCardCommand(mActivityReference.get(), (String) params[0], (String) params[1], (String) params[2], (String) params[3], msg.arg1 != 0);
                        String callbackName = (String) params[4];
                        if (!TextUtils.isEmpty(callbackName)) {
                            callJs(callbackName, "");
                        }
                    }
                    break;
                }
                // Opens the conversation for the ucid and source, then answers the page callback
                // with an empty string if one was given.
                case Action_EnterConversation: {
                    if (mVrRtcDependency != null) {
                        Object[] params = (Object[]) msg.obj;
                        mVrRtcDependency.enterConversation(mActivityReference.get(), (String) params[0], (String) params[1]);
                        String callbackName = (String) params[2];
                        if (!TextUtils.isEmpty(callbackName)) {
                            callJs(callbackName, "");
                        }
                    }
                    break;
                }
                case Action_ReqLogin:
                    if (mVrRtcDependency != null) {
                        // Starts the login page with request code 2457, which onActivityResult
                        // checks before reloading mReloadUrl.
                        mVrRtcDependency.requestLogin(mActivityReference.get(), "lianjiabeike://login/main", 2457);
                    }
                    break;
                // obj is {callback, netState}; the state text is passed to the page as the
                // payload.
                case Action_GetNetState: {
                    Object[] obj = (Object[]) msg.obj;
                    String callback = (String) obj[0];
                    String json = (String) obj[1];
                    callJs(callback, json);
                    break;
                }
                case Action_UserVoiceVolume: {
                    if (mVrRtcDependency != null) {
                        Object[] obj = (Object[]) msg.obj;
                        int intervalMs = (int) obj[0];
                        final String callBack = (String) obj[1];
                        // The dependency may call onBack many times, once per interval; each value
                        // is passed to the page's callback.
                        mVrRtcDependency.setUserVoiceVolume(mActivityReference.get(), intervalMs, new RtcCallback() {
                            @Override
                            public void onBack(String data) {
                                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 5609, new Class[]{String.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                callJs(callBack, data);
                            }
                        });
                    }
                    break;
                }
            }
        }
    }

    /**
     * Error sink that sends messages to the page's global JavaScript function. It holds the
     * WebView weakly, and messages are dropped once the WebView is gone.
     */
    static class GlobalLiveErrorCallback implements RtcErrorCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        WeakReference<WebView> mWebviewReference;
        String mGlobalCallback;

        public GlobalLiveErrorCallback(WebView webView, String callback) {
            this.mWebviewReference = new WeakReference<>(webView);
            this.mGlobalCallback = callback;
        }

        @Override
        public void onError(final String msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 5593, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            if (mWebviewReference == null || mWebviewReference.get() == null) {
                return;
            }

            // The load and the "globalback" report run on the WebView's thread, after the
            // reference has been checked again.
            mWebviewReference.get().post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5594, new Class[]{}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (mWebviewReference != null && mWebviewReference.get() != null) {
                        mWebviewReference.get().loadUrl("javascript:" + mGlobalCallback + "('" + msg + "')");
                        IMHelper.uploadVrDaiKanDig("", "globalback", "", msg, "", mWebviewReference.get().getUrl());
                    }
                }
            });
        }
    }

    /**
     * Non-static so it can reach the outer mUiHandler. Each callback answers one JavaScript
     * function name.
     */
    class DefaultUnReadCountCallback implements UnReadCountCallback {
        private String mCallback;

        public DefaultUnReadCountCallback(String callback) {
            this.mCallback = callback;
        }

        /**
         * Sends the count as a one-key JSON object: ucid "u1" with count 3 gives {"u1":3}, passed
         * to the page through the handler's callJs.
         */
        @Override
        public void loadUnReadCountSuccess(String ucid, int count) {
            if (PatchProxy.proxy(new Object[]{ucid, count}, this, changeQuickRedirect, false, 5592, new Class[]{String.class, int.class}, Void.TYPE).isSupported) {
                return;
            }
            if (mUiHandler != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(ucid, count);
                    mUiHandler.callJs(mCallback, jsonObject.toString());
                } catch (JSONException e) {
                    // Only the stack trace is printed; the page receives no answer when the JSON
                    // can't be built.
                    e.printStackTrace();
                }
            }
        }
    }
}
