/*
 * Routes command URLs from a WebView page to an injected VrIMDependency for recording, playing and
 * subscribing to conversation voice messages, and reports each outcome back by calling a named
 * JavaScript function with a JSON string. doRtcActionUrl is the single entry point: it matches the
 * URL path, stores session values (ucid, source, username, the WebView and the start callback
 * name) in fields, and hands the work to the dependency with listeners that turn results into
 * JSON. Playback of the file the dependency produces happens here, with one MediaPlayer held in a
 * field. A start-record command must come before onRequestPermissionsResult, which reads the
 * fields that command stored.
 */
package com.cydetec.common.vr.itf.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.cydetec.common.vr.bean.VRIMMsg;
import com.cydetec.common.vr.dependency.VrIMDependency;
import com.cydetec.common.vr.init.InitSdk;
import com.cydetec.common.vr.itf.IMAudioMsgPlayCallback;
import com.cydetec.common.vr.itf.IMAudioMsgReceiveCallback;
import com.cydetec.common.vr.itf.IMAudioStateChangeCallback;
import com.cydetec.common.vr.itf.VrIMBridgeCallback;
import com.cydetec.common.vr.itf.VrRtcBridgeCallBack;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds the values of only one recording session, so a second start-record command
 * overwrites the ucid, WebView and callback used by later stop, unset and permission-result
 * handling.
 */
public class DefaultVrIMBridgeCallback implements VrIMBridgeCallback {

    private static final String TAG = "DefaultVrIMBridge";

    /**
     * 依赖注入
     */
    private VrIMDependency mDependency;
    /**
     * 自定义请求权限回调
     */
    private VrRtcBridgeCallBack.RequestPermissionsCallback mPermissionCallback;
    /**
     * 申请权限返回code，自定义,不要与其他Fragment或Activity的requestcode重复
     */
    private int AUDIO_PERMISSION_REQUEST_CODE = 104;
    /**
     * 播放音频文件
     */
    private MediaPlayer mMediaPlayer;
    /**
     * 会话ucId,录音时从url中获取，消息接收时关联会话
     */
    private String mUcid;
    /**
     * 录音开始时获取WebView,权限拒绝时返回录音失败。
     */
    private WebView mWebView;
    /**
     * 录音开始时获取开始录音结果回调方法，权限拒绝时返回需要录音失败。
     */
    private String mStartCallback;
    /**
     * 录音结束时记录结束录音结果回调方法
     */
    private String mStopCallback;
    /**
     * 录音渠道
     */
    private String mSource;
    /**
     * 用户名
     */
    private String mUserName;

    @Override
    public void setVrIMDependency(VrIMDependency vrIMDependency) {
        // Every command branch checks mDependency for null, so until this is called, record, play
        // and subscription commands do nothing but still return true.
        this.mDependency = vrIMDependency;
    }

    /**
     * @param bridge 需要处理的WebView
     * @param url 需要处理的协议url
     * @param callback 回调方法名
     */
    @Override
    public boolean doRtcActionUrl(Activity activity, WebView bridge, String url, String callback, VrRtcBridgeCallBack.RequestPermissionsCallback requestPermissionsCallback) {
        if (InitSdk.sIsDebug)
            Log.i(TAG, "doVrIMActionUrl:" + url + ";callback:" + callback);

        Uri currentUri = Uri.parse(url);
        // Replaced on every call, so onRequestPermissionsResult always uses the callback passed
        // with the most recent URL.
        mPermissionCallback = requestPermissionsCallback;
        // Only URLs whose scheme starts with one of the two prefixes, or that InitSdk.hasUaPrefix
        // accepts, are handled; any other URL, like an unknown path, falls through to return true.
        if (currentUri.getScheme().startsWith("cydetec") || currentUri.getScheme().startsWith("prirevio") || InitSdk.hasUaPrefix(currentUri)) {
            if (TextUtils.equals("/ConversationVoiceMsgCallBackSet", currentUri.getPath()))//会话中注册录音消息回调
            {
                //录音完成回调函数
                mUcid = currentUri.getQueryParameter("ucid");
                // The ucid read here is also kept in mUcid, so a later unset or stop command
                // without its own ucid acts on this conversation.
                if (mDependency != null) {
                    mDependency.registerConversationAudioMsgCallBack(mUcid, new IMAudioMsgReceiveCallback() {
                        @Override
                        public void receiveAudioMsg(VRIMMsg roomMessage) {
                            // Each received message reaches the callback named at registration as
                            // {"msgId":…,"convId":…}.
                            callJs(bridge, callback, makeAudioMsgCallbackMsg(roomMessage));
                        }

                        // Errors from the subscription are not passed on to the page.
                        @Override
                        public void onError(int error) {

                        }
                    });
                }

            } else if (TextUtils.equals("/ConversationVoiceMsgCallBackUnSet", currentUri.getPath())) //会话中注销录音消息回调
            {
                if (mDependency != null) {
                    // Uses mUcid stored by the last set or start-record command, not a parameter
                    // of this URL.
                    mDependency.unRegisterConversationAudioMsgCallBack(mUcid);
                }
            } else if (TextUtils.equals("/VoiceMsgRecordStartCommand", currentUri.getPath())) //开始录音command
            {
                // The WebView and callback name are saved because a later permission result
                // arrives without them.
                mWebView = bridge;
                mStartCallback = callback;
                mUcid = currentUri.getQueryParameter("ucid");
                mSource = currentUri.getQueryParameter("source");
                mUserName = currentUri.getQueryParameter("username");
                startVideoRecord(bridge, callback, requestPermissionsCallback);

            } else if (TextUtils.equals("/VoiceMsgRecordStopCommand", currentUri.getPath())) //结束录音command
            {
                mStopCallback = callback;
                if (mDependency != null) {
                    // Stops the recording of the conversation stored in mUcid; state changes go to
                    // the callback named in this stop URL.
                    mDependency.stopAudioRecord(mUcid, new IMAudioStateChangeCallback() {
                        @Override
                        public void audioStateChangeCallback(int state, String errMsg) {
                            callJs(bridge, callback, makeAudioStateChangeCallbackMsg(state, errMsg));
                        }
                    });
                }
            } else if (TextUtils.equals("/VoiceMsgRecordCancelCommand", currentUri.getPath())) //取消录音
            {
                if (mDependency != null) {
                    // Cancelling sends nothing back to the page.
                    mDependency.cancelAudioRecord();
                }
            } else if (TextUtils.equals("/VoiceMsgPlayStartCommand", currentUri.getPath())) //播放音频
            {
                // The msg parameter is a JSON object; an empty one is answered with state 6
                // without calling the dependency.
                String msg = currentUri.getQueryParameter("msg");
                if (TextUtils.isEmpty(msg)) {
                    callJs(bridge, callback, makeAudioStateChangeCallbackMsg(6, String.valueOf(-16777215)));
                    return true;
                }
                //将消息转成VrIMMsg
                VRIMMsg vrimMsg = null;
                // optString yields an empty string for a missing key, so only text that is not
                // valid JSON leaves vrimMsg null and takes the state 6 reply below.
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    vrimMsg = new VRIMMsg();
                    vrimMsg.convId = jsonObject.optString("convId");
                    vrimMsg.msgId = jsonObject.optString("msgId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (vrimMsg == null) {
                    callJs(bridge, callback, makeAudioStateChangeCallbackMsg(6, String.valueOf(-16777215)));
                    return true;
                }

                if (mDependency != null) {
                    // The dependency turns the message into a local file and hands it to
                    // convertVRIMMsg2File; a null file gets state 6 with a different value,
                    // otherwise startPlay plays it and reports to this same callback.
                    mDependency.startAudioPlay(bridge.getContext(), vrimMsg, new IMAudioMsgPlayCallback() {
                        @Override
                        public void convertVRIMMsg2File(File convertFile) {
                            if (convertFile == null) {
                                callJs(bridge, callback, makeAudioStateChangeCallbackMsg(6, String.valueOf(-16777214)));
                                return;
                            }
                            startPlay(bridge, convertFile.getAbsolutePath(), callback);
                        }

                    });
                }
            } else if (TextUtils.equals("/VoiceMsgPlayStopCommand", currentUri.getPath())) //停止播放音频
            {
                // Stopping releases the player and clears the field; no message is sent to the
                // page here.
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
            }
        }

        // Always true, whatever the scheme or path.
        return true;
    }

    /**
     * Plays a local audio file and reports to the page: state 5 when playback completes, state 6
     * with "what_extras" on a player error, or with the exception message if the file cannot be
     * opened or prepared.
     */
    private void startPlay(WebView webView, String path, final String callback) {
        if (null == path) {
            return;
        }

        // Only one clip plays at a time: a previous player is stopped and released, and its
        // callback gets no completion message.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.reset();
        try {
            //设置数据文件
            mMediaPlayer.setDataSource(path);
            //当流媒体准备完成时调用，要放在prepare前面设置
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Starts the field's player, which at this point is the same object as mp.
                    mMediaPlayer.start();
                }
            });
            //当流媒体播放完毕触发
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Clearing the field lets a later stop command or new playback see that
                    // nothing is playing.
                    if (mMediaPlayer != null) {
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    }
                    callJs(webView, callback, makeAudioStateChangeCallbackMsg(5, ""));
                }
            });
            //第一个参数是当前流媒体对象，第二个参数代表是错误的类型，第三个参数是根据第二个参数而变化的
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extras) {
                    if (InitSdk.sIsDebug)
                        Log.i(TAG, "OnErrorListener: " + "what = " + what + "; extras = " + extras);
                    // For example what = 1 and extras = -1004 give the value "1_-1004". Returning
                    // false makes MediaPlayer also call the completion listener, so the page then
                    // receives state 5 as well.
                    callJs(webView, callback, makeAudioStateChangeCallbackMsg(6, String.valueOf(what) + "_" + String.valueOf(extras)));
                    return false;
                }
            });

            //同步准备，完成后触发OnPreparedListener开始播放
            mMediaPlayer.prepare();
        } catch (IOException e) {
            // The player stays in the field after this failure and is released by the next
            // playback or stop command.
            e.printStackTrace();
            callJs(webView, callback, makeAudioStateChangeCallbackMsg(6, e.getMessage()));
        }
    }

    /**
     * 开始录音
     */
    private boolean startVideoRecord(final WebView bridge, final String callback, final VrRtcBridgeCallBack.RequestPermissionsCallback requestPermissionsCallback) {
        // Reads mUcid, mUserName and mSource, which doRtcActionUrl sets just before calling, and
        // forwards each recording state with its message to the given callback.
        if (mDependency != null) {
            mDependency.startAudioRecord(bridge.getContext(), mUcid, mUserName, mSource, new IMAudioStateChangeCallback() {
                @Override
                public void audioStateChangeCallback(int state, String errMsg) {
                    callJs(bridge, callback, makeAudioStateChangeCallbackMsg(state, errMsg));
                }
            });
        }
        return false;
    }


    /**
     * 权限申请结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, boolean isPermissionDenied) {
        // Results with any other request code are ignored.
        if (InitSdk.sIsDebug)
            Log.i(TAG, "onRequestPermissionsResult:" + requestCode );
        //录音权限判断
        if (requestCode == AUDIO_PERMISSION_REQUEST_CODE) {
            // A non-null empty array shows the settings dialog through the saved callback and then
            // starts recording as the granted branch does; a null array or a first entry that is
            // not granted sends state 2 to the saved start callback.
            if (grantResults != null && grantResults.length == 0) {  //拒绝了权限
                //申请权限的对话框内容
                String title = "录音未授权";
                String msg = "为保证您的应用能正常使用录音功能，请前往设置—应用—权限管理中开启录音权限";
                VrRtcBridgeCallBack.PermissionDialogCallBack yesStr = null;
                // mPermissionCallback is set by doRtcActionUrl, so a URL must have been handled
                // before this result arrives; the dialog gets no button callback.
                mPermissionCallback.showPermissionsDialog(title, msg, yesStr);
                //开始录音
                if (mDependency != null) {
                    // Uses the WebView and session values saved by the last start-record command.
                    mDependency.startAudioRecord(mWebView.getContext(), mUcid, mUserName, mSource, new IMAudioStateChangeCallback() {
                        @Override
                        public void audioStateChangeCallback(int state, String errMsg) {
                            callbackRecord(state, errMsg);
                        }
                    });
                }
            } else if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //权限允许了
                //开始录音
                if (mDependency != null) {
                    mDependency.startAudioRecord(mWebView.getContext(), mUcid, mUserName, mSource, new IMAudioStateChangeCallback() {
                        @Override
                        public void audioStateChangeCallback(int state, String errMsg) {
                            callbackRecord(state, errMsg);
                        }
                    });
                }
            } else {    //其他情况
                callJs(mWebView, mStartCallback, makeAudioStateChangeCallbackMsg(2, ""));
            }
        }
    }

    private void callbackRecord(int state, String errMsg) {
        // Reports to the WebView and callback name saved by the last start-record command, not to
        // values captured when a listener was created.
        callJs(mWebView, mStartCallback, makeAudioStateChangeCallbackMsg(state, errMsg));

    }

    private void callJs(WebView webView, final String funName, final String content) {
        // With no function name or no WebView the result is dropped.
        if (TextUtils.isEmpty(funName) || webView == null)
            return;
        //post到UI线程，避免无法主线程调用webview
        webView.post(new Runnable() {
            // For example funName "onRec" and content {"state":5,"value":""} build
            // javascript:onRec("{\"state\":5,\"value\":\"\"}"), so the page receives the JSON as a
            // string it must parse.
            @Override
            public void run() {
                //参数以转义后的JS字符串字面量传入
                final String call = "javascript:" + funName + "(" + JSONObject.quote(content) + ")";
                if (InitSdk.sIsDebug)
                    Log.i(TAG, "calljs:" + call);
                // From API 19 evaluateJavascript runs the call and its return value is ignored;
                // older versions load the same text as a javascript: URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(call, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                } else {
                    webView.loadUrl(call);
                }

            }
        });

    }


    private String makeAudioMsgCallbackMsg(VRIMMsg vrimMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null msgId or convId is left
            // out of the JSON.
            jsonObject.put("msgId", vrimMsg.msgId);
            jsonObject.put("convId", vrimMsg.convId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private String makeAudioStateChangeCallbackMsg(int state, String value) {
        JSONObject jsonObject = new JSONObject();
        try {
            // States used in this file are 2 for a permission result that was neither granted nor
            // empty, 5 for playback completion and 6 for playback failures; recording states come
            // from the dependency. A null value leaves the "value" key out.
            jsonObject.put("state", state);
            jsonObject.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    /**
     * The lifecycle hooks do nothing; the player is released only by a stop command, completion or
     * the start of another clip.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroyView() {

    }

    @Override
    public void onDestory(Activity activity) {

    }

}
