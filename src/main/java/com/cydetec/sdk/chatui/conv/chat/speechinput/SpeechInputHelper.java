/*
 * Turns a received voice message into text through the speech recognizer, and requests the
 * microphone permission that recording needs. buildSpeechRecognition puts a recognizer together
 * from getConfig, getEnv, the signed-in user and the IM HTTP settings. audio2Text builds one,
 * derives the audio file path from the message's URL, starts recognition and writes the outcome
 * back into the message JSON before telling the chat UI to redraw. Most methods first ask
 * PatchProxy, with changeQuickRedirect and their own numeric id, whether it handles the call; if
 * the result is supported, they return that result instead of running their own body.
 */
package com.cydetec.sdk.chatui.conv.chat.speechinput;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.AudioMsgBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.sdk.ljasr.AsrResult;
import com.cydetec.sdk.ljasr.LjAsrConfig;
import com.cydetec.sdk.ljasr.LjAsrRecoderListener;
import com.cydetec.sdk.ljasr.LjAsrRecognitionListener;
import com.cydetec.sdk.ljasr.LjSpeechRecognition;
import com.cydetec.sdk.ljasr.http.AsrRespError;
import com.cydetec.sdk.ljasr.http.AsrResultCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 语音输入
 */
public class SpeechInputHelper {
    /**
     * Log tag for the recognition failure messages in audio2Text.
     */
    public static final String TAG = "SpeechInputHelper";
    public static ChangeQuickRedirect changeQuickRedirect;

    // 权限检查
    public static void checkAudioPermission(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 10925, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Asks only on API 23 or later and only while RECORD_AUDIO is denied; once recording is
        // granted nothing is requested, even if the storage permissions are still missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity != null
                && activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            String[] PERMISSIONS = {
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The answer arrives later in the activity's onRequestPermissionsResult with
                // request code 1000, so this method returns before the user responds.
                activity.requestPermissions(PERMISSIONS, 1000);
            }
        }
    }

    /**
     * Builds a recognizer that reports to the given listeners; the caller still has to start it,
     * as audio2Text does with startRecognition.
     */
    public static LjSpeechRecognition buildSpeechRecognition(Context applicationContext, LjAsrRecognitionListener listener, LjAsrRecoderListener recoderListener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{applicationContext, listener, recoderListener}, null, changeQuickRedirect, true, 10926, new Class[]{Context.class, LjAsrRecognitionListener.class, LjAsrRecoderListener.class}, LjSpeechRecognition.class);
        if (proxyResult.isSupported) {
            return (LjSpeechRecognition) proxyResult.result;
        }
        LjSpeechRecognition.Builder asrBuilder = new LjSpeechRecognition.Builder();
        // getApplicationContext is applied to whatever context is passed in, so the recognizer
        // never holds an Activity.
        asrBuilder.asrApplicationContext(applicationContext.getApplicationContext())
                .asrConfig(getConfig())
                .asrEnv(getEnv())
                .asrRecognitionListener(listener)
                .asrRecoderListener(recoderListener);
        // asrUserId is only called when the chat UI has a profile for the current user.
        if (ChatUiSdk.getMyInfo() != null) {
            asrBuilder.asrUserId(ChatUiSdk.getMyInfo().userId);
        }
        // Only the first interceptor of the IM HTTP config is handed on; a missing config or a
        // null or empty interceptor array adds none.
        if (IMManager.getInstance().getHttpConfig() != null && IMManager.getInstance().getHttpConfig().getInterceptors() != null && IMManager.getInstance().getHttpConfig().getInterceptors().length > 0) {
            asrBuilder.addInterceptorBean(IMManager.getInstance().getHttpConfig().getInterceptors()[0]);
        }

        return asrBuilder.build();
    }

    /**
     * Maps the IM server environment to the recognizer's: serverEnv 2 or 3 gives 1, while any
     * other value, or no IMParam at all, gives 0; for example serverEnv 1 returns 0.
     */
    public static int getEnv() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 10927, new Class[]{}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        IMParam imParam = IMManager.getInstance().getIMParam();
        if (imParam != null && (imParam.serverEnv == 2 || imParam.serverEnv == 3)) {
            return 1;
        }

        return 0;
    }

    /** Speech recognizer address that overrides the env choice when set (e.g. a local server); null keeps it. */
    public static String sAsrServerUrl;

    /**
     * Returns a new config object on every call. The request headers carry values and the URL is
     * sAsrServerUrl (null unless set); params and body extensions return null.
     */
    public static LjAsrConfig getConfig() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 10928, new Class[]{}, LjAsrConfig.class);
        if (proxyResult.isSupported) {
            return (LjAsrConfig) proxyResult.result;
        }
        // getServerUrl reads the static field each time it is called rather than copying it at
        // build time, so a later assignment to sAsrServerUrl reaches configs already handed out.
        return new LjAsrConfig() {
            @Override
            public String getServerUrl() {
                return sAsrServerUrl;
            }

            @Override
            public Map<String, String> apiHeaders() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 10930, new Class[]{}, Map.class);
                if (proxyResult.isSupported) {
                    return (Map<String, String>) proxyResult.result;
                }
                // A fresh map on each call, so a caller that adds headers does not change later
                // requests.
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Application-Id", "YOUR_APPLICATION_ID");
                return headers;
            }

            @Override
            public Map<String, String> apiParams() {
                return null;
            }

            @Override
            public Map<String, String> apiBodyExtendParams() {
                return null;
            }
        };
    }


    /**
     * Runs recognition for one stored audio message and updates msg in place. A null context or
     * message returns at once, and an exception from parsing the JSON or the URL is caught and
     * printed before the message is touched.
     */
    public static void audio2Text(Context applicationContext, ConvBean convBean,
                                  Msg msg) {
        if (PatchProxy.proxy(new Object[]{applicationContext, convBean, msg}, null, changeQuickRedirect, true, 10929, new Class[]{Context.class, ConvBean.class, Msg.class}, Void.TYPE).isSupported) {
            return;
        }
        if (applicationContext == null || msg == null) {
            return;
        }
        try {

            final Handler mHandler = new Handler();
            LjAsrRecognitionListener recognitionListener = new LjAsrRecognitionListener() {
                @Override
                public void onAsrRecognitionResponse(AsrResult asrRespBean) {
                    if (PatchProxy.proxy(new Object[]{asrRespBean}, this, changeQuickRedirect, false, 10931, new Class[]{AsrResult.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }

                @Override
                public void onAsrRecognitionError(AsrRespError asrErrorBean) {
                    if (PatchProxy.proxy(new Object[]{asrErrorBean}, this, changeQuickRedirect, false, 10932, new Class[]{AsrRespError.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            };
            LjAsrRecoderListener recoderListener = new LjAsrRecoderListener() {
                @Override
                public void onAsrRecoderStart() {
                    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 10933, new Class[]{}, Void.TYPE).isSupported) {
                        return;
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }

                @Override
                public void onAsrRecoderStop(int millSeconds, final String wavPath) {
                    if (PatchProxy.proxy(new Object[]{millSeconds, wavPath}, this, changeQuickRedirect, false, 10934, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }

                @Override
                public void onAsrRecoderRecording(double volume, double curTime) {
                    if (PatchProxy.proxy(new Object[]{volume, curTime}, this, changeQuickRedirect, false, 10935, new Class[]{double.class, double.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            };
            LjSpeechRecognition ljSpeechRecognition = buildSpeechRecognition(applicationContext.getApplicationContext(), recognitionListener, recoderListener);

            // msgBean is final because the result callback below reads and changes it; a null
            // parse result stops here with no UI change.
            final AudioMsgBean msgBean = JsonUtil.fromJson(msg.getMsgContent(), AudioMsgBean.class);
            if (msgBean == null) {
                return;
            }
            // A null or malformed url throws MalformedURLException, which the outer catch handles.
            URL url = new URL(msgBean.url);
            // Drops the leading slash and swaps the extension for .opus: the path /a/b/voice.amr
            // becomes a/b/voice.amr, then a/b/voice, then a/b/voice.opus. A name without a dot,
            // such as /a/b/voice, just gains .opus. An empty path makes substring(1) throw, which
            // the outer catch handles.
            String filePath = url.getPath().substring(1);
            int endIndex = filePath.lastIndexOf(".");
            String suffix = ".opus";
            if (endIndex != -1) {
                filePath = filePath.substring(0, endIndex);
            }
            String path = filePath + suffix;

            // showText is set and broadcast before the request, so the list can show the text area
            // while recognition runs; this state lives only in memory, because updateLocalMsg is
            // not called here.
            msgBean.showText = true;
            msg.setMsgContent(JsonUtil.toJson(msgBean));
            ChatUiSdk.notifyDataSetChangedMsgEvent(msg);
            // 发起识别请求
            ljSpeechRecognition.startRecognition(null, path, 1, new AsrResultCallback() {
                @Override
                public void onResponse(AsrResult result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 10936, new Class[]{AsrResult.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Only a non-empty sessionText is stored and saved with updateLocalMsg. Null
                    // or empty text hides the text area again without saving, so the stored
                    // content keeps its earlier state.
                    if (!TextUtils.isEmpty(result.sessionText)) {
                        msgBean.text = result.sessionText;
                        msgBean.showText = true;
                        msg.setMsgContent(JsonUtil.toJson(msgBean));
                        IM.getInstance().updateLocalMsg(msg, null);
                        ChatUiSdk.notifyDataSetChangedMsgEvent(msg);

                    } else {
                        msgBean.showText = false;
                        msg.setMsgContent(JsonUtil.toJson(msgBean));
                        ChatUiSdk.notifyDataSetChangedMsgEvent(msg);
                    }

                }

                @Override
                public void onError(AsrRespError error) {
                    if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 10937, new Class[]{AsrRespError.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    Logg.e(TAG, "onError:" + error.toString());
                    // Errors hide the text area in memory and refresh the list but never call
                    // updateLocalMsg, so the stored message keeps the content it had before
                    // recognition started.
                    msgBean.showText = false;
                    msg.setMsgContent(JsonUtil.toJson(msgBean));
                    ChatUiSdk.notifyDataSetChangedMsgEvent(msg);
                }

                @Override
                public void onSendFailure(AsrRespError error) {
                    if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 10938, new Class[]{AsrRespError.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    Logg.e(TAG, "onError:" + error.toString());
                    // A send failure is handled exactly like a recognition error and is logged
                    // under the same onError prefix.
                    msgBean.showText = false;
                    msg.setMsgContent(JsonUtil.toJson(msgBean));
                    ChatUiSdk.notifyDataSetChangedMsgEvent(msg);

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
