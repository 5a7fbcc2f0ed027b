/*
 * Bridges URL-style commands from a WebView page to a VrExplainDependency, which records, plays,
 * cuts, uploads, downloads and publishes spoken audio commentary, and reports each outcome by
 * calling a named JavaScript function. doRtcActionUrl parses the URL, matches its path and hands
 * the request to a private handler. The handler forwards it to the dependency, and the
 * dependency's reply is turned into a JSON string by makeCallbackMsg and delivered through callJs
 * on the WebView's UI thread. Handlers that act on the current recording share mHouseId and
 * mTypeId, so prepareAudioRecord or a successful preparePublishAudioRecord must run first;
 * otherwise isNotPrepareStatus answers state 0. Registering the global callback through
 * /setVRMediaGlobalCallback turns on back-key handling, pause on stop and duration reporting on
 * start. On API 23 and up, recording waits for a runtime permission and resumes in
 * onRequestPermissionsResult.
 */
package com.cydetec.common.vr.itf.impl;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.cydetec.common.vr.dependency.VrExplainDependency;
import com.cydetec.common.vr.dependency.impl.DefaultVrUploadDependencyImpl;
import com.cydetec.common.vr.init.InitSdk;
import com.cydetec.common.vr.itf.VrExplainBridgeCallback;
import com.cydetec.common.vr.itf.VrRtcBridgeCallBack;
import com.cydetec.common.vr.util.NetworkUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves every bridge call from the page, so the fields below carry state from one
 * command to the next and are overwritten by later commands rather than passed per call.
 */
public class DefaultVrAdvancedExplainBridgeCallback implements VrExplainBridgeCallback {
    private static final String TAG = "DefaultVrExplaina";
    private TelephonyManager mTelephonyManager;
    /**
     * Last duration read back in getDurationOnInterruptEnd. It is -1 when no recording is
     * prepared, when the dependency sent empty text, or when the text was not an integer. It is
     * only logged and forwarded to the global callback.
     */
    private int mCurTime = -1;
    /**
     * Does all audio work; every handler checks it for null and, when it is unset, does nothing
     * and sends no JS reply at all.
     */
    private VrExplainDependency mDependency;
    /**
     * Non-null only after /setVRMediaGlobalCallback. onKeyDown, onStart, onStop and
     * onRequestPermissionsResult use its presence as the sign that the page has set up the
     * commentary feature.
     */
    private GlobalILJVRAudioSDKCallback mGlobalILJVRAudioSDKCallback;
    /**
     * Together with mTypeId, identifies the recording that record, play, cut, wave, duration, stop
     * and publish act on; both must be non-empty for those commands to proceed.
     */
    private String mHouseId;
    private String mTypeId;
    /**
     * JS function name saved by startVideoRecord while the permission request is pending, so the
     * later result in onRequestPermissionsResult is reported to that same function.
     */
    private String mCallback;
    /**
     * Replaced on every doRtcActionUrl call, whatever the path, and used to show the denial dialog
     * in onRequestPermissionsResult.
     */
    private VrRtcBridgeCallBack.RequestPermissionsCallback mPermissionCallback;

    /**
     * Does nothing when the function name is empty or the WebView is null, so a reply with no
     * target is dropped silently. The load is posted because WebView methods must run on its UI
     * thread, while dependency replies may arrive on any thread. Example: funName cb and content
     * x'y produce javascript:cb('x\'y').
     */
    private void callJs(WebView webView, String funName, String content) {
        if (!TextUtils.isEmpty(funName)) {
            if (webView != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        // escape the payload so it stays inside the single-quoted JS string literal
                        String sb = "javascript:" + funName +
                                "('" + content.replace("\\", "\\\\").replace("'", "\\'") + "')";
                        if (InitSdk.sIsDebug) {
                            Log.i(TAG, "calljs:" + sb);
                        }
                        webView.loadUrl(sb);
                    }
                });
            }
        }
    }


    /**
     * Same layout as makeCallbackMsg but with the content under the key md5; used for the upload
     * and check replies.
     */
    private String makeCallbackMsgMd5(int state, String content) {
        return makeCallbackMsg(state, content, "md5");
    }


    private String makeCallbackMsg(int state, String content) {
        return makeCallbackMsg(state, content, "value");
    }

    /**
     * Builds {"state":s, valueKey:content}. For example, state 1, content "12" and key value give
     * {"state":1,"value":"12"}. A null content leaves the key out, because org.json's put with a
     * null value removes the mapping.
     */
    private String makeCallbackMsg(int state, String content, String valueKey) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("state", state);
            jsonObject.put(valueKey, content);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // This fallback is query-style text, not JSON, and the page receives it only when
            // building the JSON fails.
            return "state=" + state + "&value=" + content;
        }
    }

    /**
     * List form used only for wave data: state 1 with the list 3, 7, 2 gives
     * {"state":1,"value":[3,7,2]}.
     */
    private String makeCallbackMsg(int state, List<Integer> content) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("state", state);
            JSONArray jsonArray = new JSONArray();
            for (Integer i : content) {
                jsonArray.put(i.intValue());
            }
            jsonObject.put("value", jsonArray);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // On failure the list is dropped and an empty value is sent in the same query-style
            // fallback.
            return "state=" + state + "&value=" + "";
        }
    }


    /**
     * Must be called before any bridge command, since every handler and lifecycle hook skips its
     * work while this is null.
     */
    @Override
    public void setVrExplainDependency(VrExplainDependency dependency) {
        mDependency = dependency;
    }

    /**
     * Consumes the back key only once the global callback is registered and the page has history
     * to go back to; every other key or case returns false so the host handles it.
     */
    @Override
    public boolean onKeyDown(WebView webView, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mGlobalILJVRAudioSDKCallback != null) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return false;
    }

    /**
     * On return to the foreground, re-reads the recording length and pushes it to the page through
     * the global callback with the action interruptEnd.
     */
    @Override
    public void onStart() {
        if (mGlobalILJVRAudioSDKCallback != null) {
            getDurationOnInterruptEnd();
        }
        if (InitSdk.sIsDebug) {
            Log.i(TAG, "onStart:" + mCurTime);
        }
    }

    /**
     * Pauses both playback and recording when the host stops, but only once the page has
     * registered the global callback.
     */
    @Override
    public void onStop() {
        if (InitSdk.sIsDebug) {
            Log.i(TAG, "onStop:" + mCurTime);
        }
        if (mGlobalILJVRAudioSDKCallback != null) {
            doPause();
        }
    }

    @Override
    public void onPause() {
        if (InitSdk.sIsDebug) {
            Log.i(TAG, "onpause:" + mCurTime);
        }
    }

    /**
     * The results of both pauses are ignored, so the page gets no reply for them.
     */
    private void doPause() {
        if (mDependency != null) {
            mDependency.pauseAudioPlay(new VrExplainDependency.ILJVRAudioSDKCallback() {
                @Override
                public void doCallback(int state, String msgContent) {

                }
            });
            mDependency.pauseAudioRecord(new VrExplainDependency.ILJVRAudioSDKCallback() {
                @Override
                public void doCallback(int state, String msgContent) {

                }
            });
        }
    }

    @Override
    public void onResume() {
        if (InitSdk.sIsDebug) {
            Log.i(TAG, "onResume:" + mCurTime);
        }
    }

    /**
     * Passes a null WebView and an empty callback to isNotPrepareStatus, so when nothing is
     * prepared its state-0 reply is dropped by callJs and only mCurTime is reset. Example: a reply
     * of "45" sets mCurTime to 45 and sends {"action":"interruptEnd","value":"45"}; a reply of
     * "abc" gives -1.
     */
    private void getDurationOnInterruptEnd() {
        if (!isNotPrepareStatus(null, "") && mDependency != null) {
            mDependency.getAudioDuration(mHouseId, mTypeId, new VrExplainDependency.ILJVRAudioSDKCallback() {
                @Override
                public void doCallback(int state, String msgContent) {
                    if (TextUtils.isEmpty(msgContent)) {
                        mCurTime=-1;
                    } else {
                        try {
                            mCurTime = Integer.parseInt(msgContent);
                        } catch (Exception e) {
                            mCurTime = -1;
                        }
                    }
                    if (mGlobalILJVRAudioSDKCallback != null) {
                        mGlobalILJVRAudioSDKCallback.doCallback(mCurTime, "interruptEnd");
                    }
                }
            });
        } else {
            mCurTime = -1;
        }


    }

    /**
     * Releases the dependency with no callback; the prepared ids and the global callback held here
     * are left unchanged.
     */
    @Override
    public void onDestory(Activity activity) {
        if (mDependency != null) {
            mDependency.release(null);
        }
    }


    /**
     * Always returns true, so every URL passed here counts as handled, including those with an
     * unmatched scheme or path, which get no JS reply. The early returns after handler results
     * return the same value and only skip the rest of the chain.
     */
    @Override
    public boolean doRtcActionUrl(Activity activity, WebView webView, String url, String callback, VrRtcBridgeCallBack.RequestPermissionsCallback
            permissionsCallback) {
        if (InitSdk.sIsDebug) {
            Log.i(TAG, "doRtcActionUrl:" + url + ";callback:" + callback);
        }
        Uri uri = Uri.parse(url);
        // Stored before the URI is checked, so the latest caller's permission callback is kept
        // even for commands that do not record.
        mPermissionCallback = permissionsCallback;
        if (uri == null) {
            return true;
        }
        // Only URLs whose scheme starts with one of these prefixes, or that InitSdk.hasUaPrefix
        // accepts, are dispatched. Paths are compared exactly, so a trailing slash or a change of
        // case matches nothing.
        if (uri.getScheme().startsWith("cydetec")
                || uri.getScheme().startsWith("prirevio")
                || InitSdk.hasUaPrefix(uri)) {
            if (TextUtils.equals("/setVRMediaGlobalCallback", uri.getPath())) {//设置全局回调
                setVrMediaGlobalCallback(webView, callback);
            } else if (TextUtils.equals("/startAudioRecord", uri.getPath())) {
                //开始录制语音解说
                if (startVideoRecord(webView, callback, permissionsCallback)) return true;
            } else if (TextUtils.equals("/pauseAudioRecord", uri.getPath())) {
                //暂停录制语音解说
                pauseAudioRecord(webView, callback);
            } else if (TextUtils.equals("/startAudioPlay", uri.getPath())) {
                //开始播放语音解说
                if (startAudioPlay(webView, callback, uri)) return true;
            } else if (TextUtils.equals("/pauseAudioPlay", uri.getPath())) {
                //暂停播放语音解说
                pauseAudioPlay(webView, callback);
            } else if (TextUtils.equals("/cutAudioRecord", uri.getPath())) {
                //裁剪语音解说
                if (cutAudioRecord(webView, callback, uri)) return true;
            } else if (TextUtils.equals("/getWave", uri.getPath())) {
                //获取波形数据
                if (getWave(webView, callback)) return true;
            } else if (TextUtils.equals("/getAudioDuration", uri.getPath())) {
                //获取音频时长
                if (getAudioDuration(webView, callback)) return true;
            } else if (TextUtils.equals("/delAudioRecord", uri.getPath())) {
                //删除语音解说
                deleteAudio(webView, callback, uri);
            } else if (TextUtils.equals("/prepareAudioRecord", uri.getPath())) {
                //准备录制语音解说
                prepareAudioRecord(webView, callback, uri);
            } else if (TextUtils.equals("/publishAudioRecord", uri.getPath())) {
                //发布语音解说
                publishAudioRecord(webView, callback, uri);
            } else if (TextUtils.equals("/checkAudioRecord", uri.getPath())) {
                //查询语音解说状态
                checkAudioRecord(webView, callback, uri);
            } else if (TextUtils.equals("/downloadAudioRecord", uri.getPath())) {
                //下载语音解说到本地
                downloadAudioRecord(webView, callback, uri);
            } else if (TextUtils.equals("/stopMedia", uri.getPath())) {
                //中断语音解说相关操作
                stopExplain(webView, callback);
            } else if (TextUtils.equals("/exitMedia", uri.getPath())) {
                // Unlike stopMedia, exit is sent without the prepared ids and without a prepare
                // check.
                exitExplain(webView, callback);
            } else if (TextUtils.equals("/uploadAudioRecord", uri.getPath())) {
                //上传语音解说文件
                uploadAudioRecord(webView, callback, uri);
            } else if (TextUtils.equals("/preparePublishAudioRecord", uri.getPath())) {
                // Expects the houses parameter to hold a JSON array; the handler reads it itself.
                preparePublishAudioRecord(webView, callback, uri);
            }
        }
        return true;
    }

    /**
     * Parses houses as a JSON array and takes houseID from its first object. Example:
     * houses=[{"houseID":"h1"},{"houseID":"h2"}] passes the whole array text to the dependency
     * and, on state 1, sets both mHouseId and mTypeId to "h1". An empty array, text that is not a
     * JSON array, or a first object without houseID answers state 0 without calling the
     * dependency.
     */
    private void preparePublishAudioRecord(WebView webView, String callback, Uri uri) {
        String houses = uri.getQueryParameter("houses");
        final String finalType;
        try {
            JSONArray jsonArray = new JSONArray(houses);
            if (jsonArray.length() <= 0) {
                callJs(webView, callback, DefaultVrAdvancedExplainBridgeCallback.this.makeCallbackMsg(0, ""));
                return;
            }
            JSONObject jsonObject = (JSONObject) jsonArray.get(0);
            finalType = jsonObject.getString("houseID");
        } catch (JSONException e) {
            e.printStackTrace();
            callJs(webView, callback, DefaultVrAdvancedExplainBridgeCallback.this.makeCallbackMsg(0, ""));
            return;
        }
        if (mDependency != null) {
            mDependency.preparePublishAudioRecord(houses, new VrExplainDependency.ILJVRAudioSDKCallback() {
                @Override
                public void doCallback(int state, String msgContent) {
                    // The ids change only on state 1, so a failed prepare keeps whatever recording
                    // was prepared before.
                    if (state == 1) {
                        mHouseId = finalType;
                        mTypeId = finalType;
                    }
                    callJs(webView, callback, DefaultVrAdvancedExplainBridgeCallback.this.makeCallbackMsg(state, msgContent));
                }
            });
        }
    }

    /**
     * Uses ids from the URL rather than the prepared ones, so it needs no prepare step. With no
     * network it answers state -1 before the dependency is called. The reply carries the
     * dependency's content under md5.
     */
    private void uploadAudioRecord(WebView webView, String callback, Uri uri) {
        String houseID = uri.getQueryParameter("houseID");
        String typeID = uri.getQueryParameter("typeID");
        String uploadUrl = uri.getQueryParameter("uploadUrl");
        if (!NetworkUtil.isConnected(webView.getContext())) {
            //没有网络
            callJs(webView, callback, DefaultVrAdvancedExplainBridgeCallback.this.makeCallbackMsg(-1, ""));
            return;
        }
        if (mDependency != null) {
            mDependency.uploadAudioRecord(houseID, typeID, uploadUrl, new DefaultVrUploadDependencyImpl() {
                @Override
                public void doCallback(int state, String msgContent) {
                    callJs(webView, callback, DefaultVrAdvancedExplainBridgeCallback.this.makeCallbackMsgMd5(state, msgContent));
                }
            });
        }
    }

    /**
     * Sends exitMedia and relays its state and content unchanged to the page.
     */
    private void exitExplain(WebView webView, String callback) {
        if (mDependency != null) {
            mDependency.exitMedia(new VrExplainDependency.ILJVRAudioSDKCallback() {
                @Override
                public void doCallback(int state, String msgContent) {
                    callJs(webView, callback, DefaultVrAdvancedExplainBridgeCallback.this.makeCallbackMsg(state, msgContent));
                }
            });
        }
    }

    /**
     * The dispatcher ignores the return value. true means the state-0 reply was already sent
     * because nothing is prepared.
     */
    private boolean stopExplain(WebView webView, String callback) {
        if (isNotPrepareStatus(webView, callback)) return true;
        if (mDependency != null) {
            mDependency.stopMedia(mHouseId, mTypeId, new VrExplainDependency.ILJVRAudioSDKCallback() {
                @Override
                public void doCallback(int state, String msgContent) {
                    callJs(webView, callback, DefaultVrAdvancedExplainBridgeCallback.this.makeCallbackMsg(state, msgContent));
                }
            });
        }
        return false;
    }

    /**
     * Like upload, uses ids from the URL and answers state -1 without calling the dependency when
     * there is no network.
     */
    private void downloadAudioRecord(WebView webView, String callback, Uri uri) {
        String houseID = uri.getQueryParameter("houseID");
        String typeID = uri.getQueryParameter("typeID");
        String downloadUrl = uri.getQueryParameter("downloadUrl");
        if (!NetworkUtil.isConnected(webView.getContext())) {
            //没有网络
            callJs(webView, callback, DefaultVrAdvancedExplainBridgeCallback.this.makeCallbackMsg(-1, ""));
            return;
        }
        if (mDependency != null) {
            mDependency.downloadAudioRecord(houseID, typeID, downloadUrl, new VrExplainDependency.ILJVRAudioSDKCallback() {
                @Override
                public void doCallback(int state, String msgContent) {
                    callJs(webView, callback, DefaultVrAdvancedExplainBridgeCallback.this.makeCallbackMsg(state, msgContent));
                }
            });
        }
    }

    /**
     * Uses ids from the URL and does no network check, unlike upload and download; the content
     * comes back under md5.
     */
    private void checkAudioRecord(WebView webView, String callback, Uri uri) {
        String houseID = uri.getQueryParameter("houseID");
        String typeID = uri.getQueryParameter("typeID");
        if (mDependency != null) {
            mDependency.checkAudioRecord(houseID, typeID, new VrExplainDependency.ILJVRAudioSDKCallback() {
                @Override
                public void doCallback(int state, String msgContent) {
                    callJs(webView, callback, DefaultVrAdvancedExplainBridgeCallback.this.makeCallbackMsgMd5(state, msgContent));
                }
            });
        }
    }

    /**
     * Unlike upload, uses the prepared ids. The prepare check runs before the network check, so an
     * unprepared page gets state 0 even when offline.
     */
    private void publishAudioRecord(WebView webView, String callback, Uri uri) {
        String uploadUrl = uri.getQueryParameter("uploadUrl");
        if (isNotPrepareStatus(webView, callback)) return;
        if (!NetworkUtil.isConnected(webView.getContext())) {
            //没有网络
            callJs(webView, callback, DefaultVrAdvancedExplainBridgeCallback.this.makeCallbackMsg(-1, ""));
            return;
        }
        if (mDependency != null) {
            mDependency.publishAudioRecord(mHouseId, mTypeId, uploadUrl, new DefaultVrUploadDependencyImpl() {
                @Override
                public void doCallback(int state, String msgContent) {
                    callJs(webView, callback, DefaultVrAdvancedExplainBridgeCallback.this.makeCallbackMsg(state, msgContent));
                }
            });
        }
    }

    /**
     * Only stores the ids and answers state 1 at once, without checking them or calling the
     * dependency. Missing parameters leave the ids null, so later commands fail the prepare check.
     */
    private void prepareAudioRecord(WebView webView, String callback, Uri uri) {
        mHouseId = uri.getQueryParameter("houseID");
        mTypeId = uri.getQueryParameter("typeID");
        callJs(webView, callback, DefaultVrAdvancedExplainBridgeCallback.this.makeCallbackMsg(1, ""));
    }

    /**
     * Uses ids from the URL, so any recording can be deleted without preparing it first.
     */
    private void deleteAudio(WebView webView, String callback, Uri uri) {
        String houseID = uri.getQueryParameter("houseID");
        String typeID = uri.getQueryParameter("typeID");
        if (mDependency != null) {
            mDependency.deleteAudioFile(houseID, typeID, new VrExplainDependency.ILJVRAudioSDKCallback() {
                @Override
                public void doCallback(int state, String msgContent) {
                    callJs(webView, callback, DefaultVrAdvancedExplainBridgeCallback.this.makeCallbackMsg(state, msgContent));
                }
            });
        }
    }

    /**
     * The state-0 reply for an unprepared page is sent by isNotPrepareStatus; otherwise the
     * dependency's duration text is relayed as it comes.
     */
    private boolean getAudioDuration(WebView webView, String callback) {
        if (isNotPrepareStatus(webView, callback)) return true;
        if (mDependency != null) {
            mDependency.getAudioDuration(mHouseId, mTypeId, new VrExplainDependency.ILJVRAudioSDKCallback() {
                @Override
                public void doCallback(int state, String msgContent) {
                    callJs(webView, callback, DefaultVrAdvancedExplainBridgeCallback.this.makeCallbackMsg(state, msgContent));
                }
            });
        }
        return false;
    }

    /**
     * Treats the reply as a bracketed, comma-separated list. For "[3, 7,2]" the first and last
     * characters are stripped, the split gives "3", " 7" and "2", each is trimmed and parsed, and
     * {"state":s,"value":[3,7,2]} is sent. Content shorter than two characters is passed through
     * as a plain string.
     */
    private boolean getWave(WebView webView, String callback) {
        if (isNotPrepareStatus(webView, callback)) return true;
        if (mDependency != null) {
            mDependency.getWave(mHouseId, mTypeId, new VrExplainDependency.ILJVRAudioSDKCallback() {
                @Override
                public void doCallback(int state, String msgContent) {
                    if (!TextUtils.isEmpty(msgContent) && msgContent.length() >= 2) {
                        String temp = msgContent.substring(1, msgContent.length() - 1);
                        String[] numbers = temp.split(",");
                        List<Integer> list = new ArrayList<>();
                        for (int i = 0; i < numbers.length; i++) {
                            if (numbers[i] != null) {
                                list.add(Integer.parseInt(numbers[i].trim()));
                            }
                        }
                        callJs(webView, callback, DefaultVrAdvancedExplainBridgeCallback.this.makeCallbackMsg(state, list));
                    } else {
                        callJs(webView, callback, DefaultVrAdvancedExplainBridgeCallback.this.makeCallbackMsg(state, msgContent));
                    }
                }
            });
        }
        return false;
    }

    /**
     * The duration is parsed before the prepare check, so a missing or non-integer value answers
     * state 0 even when nothing is prepared. The catch also answers state 0 for anything the
     * dependency call throws while it runs.
     */
    private boolean cutAudioRecord(WebView webView, String callback, Uri uri) {
        String startTime = uri.getQueryParameter("duration");
        try {
            final int duration = Integer.parseInt(startTime);
            if (isNotPrepareStatus(webView, callback)) return true;
            if (mDependency != null) {
                mDependency.cutAudioRecord(mHouseId, mTypeId, duration, new VrExplainDependency
                        .ILJVRAudioSDKCallback() {
                    @Override
                    public void doCallback(int state, String msgContent) {
                        callJs(webView, callback, DefaultVrAdvancedExplainBridgeCallback.this.makeCallbackMsg(state, msgContent));
                    }
                });
            }
        } catch (Exception e) {
            callJs(webView, callback, DefaultVrAdvancedExplainBridgeCallback.this.makeCallbackMsg(0, ""));
        }
        return false;
    }

    /**
     * Pauses playback through the dependency and relays its reply; no prepare check is needed.
     */
    private void pauseAudioPlay(WebView webView, String callback) {
        if (mDependency != null) {
            mDependency.pauseAudioPlay(new VrExplainDependency.ILJVRAudioSDKCallback() {
                @Override
                public void doCallback(int state, String msgContent) {
                    callJs(webView, callback, DefaultVrAdvancedExplainBridgeCallback.this.makeCallbackMsg(state, msgContent));
                }
            });
        }
    }

    /**
     * startTime must be an integer, and the prepare check runs only after it parses. A missing or
     * bad value is logged in debug builds and answers state 0.
     */
    private boolean startAudioPlay(WebView webView, String callback, Uri uri) {
        String startTime = uri.getQueryParameter("startTime");
        try {
            final int st = Integer.parseInt(startTime);
            if (isNotPrepareStatus(webView, callback)) return true;
            if (mDependency != null) {
                mDependency.startPlay(mHouseId, mTypeId, st, new VrExplainDependency
                        .ILJVRAudioSDKCallback() {
                    @Override
                    public void doCallback(int state, String msgContent) {
                        callJs(webView, callback, DefaultVrAdvancedExplainBridgeCallback.this.makeCallbackMsg(state, msgContent));
                    }
                });
            }
        } catch (Exception e) {
            if (InitSdk.sIsDebug) {
                Log.e(TAG, "startAudioPlay error : " + e.getMessage());
            }
            callJs(webView, callback, DefaultVrAdvancedExplainBridgeCallback.this.makeCallbackMsg(0, ""));
        }
        return false;
    }

    /**
     * Pauses recording through the dependency and relays its reply; no prepare check is needed.
     */
    private void pauseAudioRecord(WebView webView, String callback) {
        if (mDependency != null) {
            mDependency.pauseAudioRecord(new VrExplainDependency.ILJVRAudioSDKCallback() {
                @Override
                public void doCallback(int state, String msgContent) {
                    callJs(webView, callback, DefaultVrAdvancedExplainBridgeCallback.this.makeCallbackMsg(state, msgContent));
                }
            });
        }
    }

    /**
     * Starts audio recording through startAudioRecord. On API 23 and up it never records here: it
     * asks the host for RECORD_AUDIO with request code 102, the same code
     * onRequestPermissionsResult matches, saves the callback name and leaves recording to that
     * result. Below API 23 it records at once.
     */
    private boolean startVideoRecord(WebView webView, String callback, VrRtcBridgeCallBack.RequestPermissionsCallback permissionsCallback) {
        if (isNotPrepareStatus(webView, callback)) return true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms = {Manifest.permission.RECORD_AUDIO};
            permissionsCallback.doReqPermissions(perms, 102);
            mCallback = callback;
            return true;
        } else {
            if (mDependency != null) {
                mDependency.startAudioRecord(mHouseId, mTypeId, new VrExplainDependency.ILJVRAudioSDKCallback() {
                    @Override
                    public void doCallback(int state, String msgContent) {
                        callJs(webView, callback, DefaultVrAdvancedExplainBridgeCallback.this.makeCallbackMsg(state, msgContent));
                    }
                });
            }
        }
        return false;
    }

    /**
     * Replaces any earlier global callback and initializes the dependency with the application
     * context rather than the page's activity. The new callback holds the WebView only weakly.
     */
    private void setVrMediaGlobalCallback(WebView webView, String callback) {
        mGlobalILJVRAudioSDKCallback = new GlobalILJVRAudioSDKCallback(webView, callback);
        if (mDependency != null) {
            mDependency.init(webView.getContext().getApplicationContext());
            mDependency.setLJVRAudioSDKCallback(mGlobalILJVRAudioSDKCallback);
        }
    }

    /**
     * Returns true, after sending state 0, when either id is empty, and callers must stop on true.
     * With a null WebView, as from getDurationOnInterruptEnd, the reply is dropped.
     */
    private boolean isNotPrepareStatus(WebView webView, String callback) {
        if (TextUtils.isEmpty(mHouseId) || TextUtils.isEmpty(mTypeId)) {
            callJs(webView, callback, DefaultVrAdvancedExplainBridgeCallback.this.makeCallbackMsg(0, ""));
            return true;
        }
        return false;
    }

    /**
     * Does nothing until the global callback exists, because replies go through the WebView it
     * holds to the function saved in mCallback. Only request code 102 is acted on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, boolean isPermissionDenied) {
        if (InitSdk.sIsDebug) {
            Log.i(TAG, "onRequestPermissionsResult:" + requestCode);
        }
        if (mGlobalILJVRAudioSDKCallback == null) return;
        switch (requestCode) {
            case 102:
                //用户赋权操作
                if (grantResults != null && grantResults.length == 0) {
                    mPermissionCallback.
                            showPermissionsDialog("录音未授权", "为保证您的应用能正常使用录音功能，请前往设置—应用—权限管理中开启录音权限", null);
                    if (mDependency != null) {
                        mDependency.startAudioRecord(mHouseId, mTypeId, new VrExplainDependency
                                .ILJVRAudioSDKCallback() {
                            @Override
                            public void doCallback(int state, String msgContent) {
                                if (mGlobalILJVRAudioSDKCallback != null && mGlobalILJVRAudioSDKCallback
                                        .getmWebviewReference() != null && mGlobalILJVRAudioSDKCallback.getmWebviewReference().get() != null) {
                                    callJs(mGlobalILJVRAudioSDKCallback.getmWebviewReference().get(), mCallback, makeCallbackMsg
                                            (state, msgContent));
                                }
                            }
                        });
                    }
                } else if (grantResults != null && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Granted: recording starts with the prepared ids, and the result reaches the
                    // saved function only while the WebView is still held by the global callback.
                    if (mDependency != null) {
                        mDependency.startAudioRecord(mHouseId, mTypeId, new VrExplainDependency
                                .ILJVRAudioSDKCallback() {
                            @Override
                            public void doCallback(int state, String msgContent) {
                                if (mGlobalILJVRAudioSDKCallback != null && mGlobalILJVRAudioSDKCallback
                                        .getmWebviewReference() != null && mGlobalILJVRAudioSDKCallback.getmWebviewReference().get() != null) {
                                    callJs(mGlobalILJVRAudioSDKCallback.getmWebviewReference().get(), mCallback, makeCallbackMsg
                                            (state, msgContent));
                                }
                            }
                        });
                    }
                } else {
                    // Denied: the saved function gets state 0 and the dependency is not called.
                    if (mGlobalILJVRAudioSDKCallback != null && mGlobalILJVRAudioSDKCallback.getmWebviewReference() != null
                            && mGlobalILJVRAudioSDKCallback.getmWebviewReference().get() != null) {
                        callJs(mGlobalILJVRAudioSDKCallback.getmWebviewReference().get(), mCallback, makeCallbackMsg(0, ""));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //预留
    }

    @Override
    public void onDestroyView() {
        //预留
    }

    /**
     * Receives events the dependency reports outside a single command, as well as the interruptEnd
     * event from onStart, and calls the page's registered function with
     * {"action":...,"value":"<curTime>"}. The WebView is held weakly, so this callback alone does
     * not stop it from being collected.
     */
    static class GlobalILJVRAudioSDKCallback implements VrExplainDependency.ILJVRAudioSDKCallback {
        WeakReference<WebView> mWebviewReference;
        String mGlobalCallback;

        public GlobalILJVRAudioSDKCallback(WebView webViewReference, String callback) {
            mWebviewReference = new WeakReference<>(webViewReference);
            mGlobalCallback = callback;
        }

        public WeakReference<WebView> getmWebviewReference() {
            return mWebviewReference;
        }

        @Override
        public void doCallback(final int curTime, final String action) {
            // The check is repeated inside run because the WebView may be collected between
            // posting and running.
            if (mWebviewReference != null && mWebviewReference.get() != null) {
                mWebviewReference.get().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mWebviewReference != null && mWebviewReference.get() != null) {
                            JSONObject temp = new JSONObject();
                            try {
                                temp.put("action", action);
                                // The time is sent as a string: 45 becomes "45" and -1 becomes
                                // "-1".
                                temp.put("value", String.valueOf(curTime));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // escape the payload so it stays inside the single-quoted JS string literal
                            String string = "javascript:" + mGlobalCallback +
                                    "('" + temp.toString().replace("\\", "\\\\").replace("'", "\\'") + "')";
                            if (InitSdk.sIsDebug) {
                                Log.i(TAG, "global calljs:" + string);
                            }
                            mWebviewReference.get().loadUrl(string);
                        }
                    }
                });
            }
        }
    }
}
