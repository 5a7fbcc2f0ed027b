/*
 * Adapts the chat UI's RTC calls onto the LjIMLiveManager singleton, and registers the TRTC
 * implementation when an instance is constructed. Each method that takes a callback wraps the
 * caller's LJRtcErrorCallback in a LiveErrorCallback, which checks it for null before forwarding
 * the error string. initApp should run before any room call, because it initialises the manager
 * and passes it the current IM session's credentials as an RtcIMParam. quitRoom destroys the
 * manager's state through onDestory before the caller is told the result.
 */
package com.ke.libcore.support.im.engine.lib.dependency;

import android.content.Context;

import com.cydetec.sdk.chatui.init.dependency.IChatRtcDependency;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.sdk.rtc.LiveErrorCallback;
import com.cydetec.sdk.rtc.LjIMLiveManager;
import com.cydetec.sdk.rtc.net.RtcIMParam;
import com.cydetec.sdk.rtc.trtc.TRtcSdkManager;

public class ChatRtcDependency implements IChatRtcDependency {
    /**
     * Holds the last IM parameters. initApp overwrites any value given through setRtcIMParam with
     * the one IMManager currently holds.
     */
    private IMParam mParam;

    /**
     * Registers under the same key that getAVLibVersion returns, so constructing any instance is
     * enough to make TRTC available to the manager.
     */
    public ChatRtcDependency() {
        // 注册 trtc 实现
        LjIMLiveManager.getInstance().registerSdkInterface("tencent_trtc"
                , TRtcSdkManager.getInstance());
    }

    @Override
    public boolean isIdleState() {
        return LjIMLiveManager.getInstance().isIdleState();
    }

    @Override
    public void enableSpeaker(boolean enableSpeaker) {
        // No callback is passed, so the caller never learns whether the switch succeeded.
        LjIMLiveManager.getInstance().enableSpeaker(enableSpeaker, null);
    }

    @Override
    public boolean isSpeakerMode() {
        return LjIMLiveManager.getInstance().isSpeakerMode();
    }

    @Override
    public void setRtcIMParam(IMParam param) {
        mParam = param;
    }

    @Override
    public void initApp(Context appContext) {
        LjIMLiveManager.getInstance().initApp(appContext);
        mParam = IMManager.getInstance().getIMParam();
        // If the IM session has no parameters yet, the manager is still initialised but receives
        // no RTC credentials.
        if (mParam != null) {
            RtcIMParam param
                    = new RtcIMParam(
                    mParam.ucid,
                    mParam.isDebugEnv,
                    mParam.serverEnv,
                    mParam.token,
                    mParam.appId,
                    mParam.appKey,
                    mParam.ua,
                    mParam.deviceId);
            LjIMLiveManager.getInstance().setRtcIMParam(param);
        }
    }

    @Override
    public void quitRoom(final LJRtcErrorCallback callback) {
        LjIMLiveManager.getInstance().quitRoom(new LiveErrorCallback() {
            @Override
            public void onError(String error) {
                // Whatever quitRoom reports, the manager is destroyed before the caller's callback
                // runs.
                onDestory();
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    @Override
    public void onDestory() {
        LjIMLiveManager.getInstance().onDestory();
    }

    @Override
    public void setGlobalCallback(final LJRtcErrorCallback callback) {
        LjIMLiveManager.getInstance().setGlobalCallback(new LiveErrorCallback() {
            @Override
            public void onError(String error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    @Override
    public void joinRoomWithIdentifier(String roomNumber, String userId, int role, String token, final LJRtcErrorCallback callback) {
        LjIMLiveManager.getInstance().joinRoomWithIdentifier(roomNumber, userId, role, new LiveErrorCallback() {
            @Override
            public void onError(String error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    @Override
    public void createRoomWithIdentifier(String roomNumber, String userId, int role, String token, final LJRtcErrorCallback callback) {
        LjIMLiveManager.getInstance().createRoomWithIdentifier(roomNumber, userId, role, new LiveErrorCallback() {
            @Override
            public void onError(String error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    @Override
    public void enableMic(boolean enable) {
        LjIMLiveManager.getInstance().enableMic(enable, null);
    }

    @Override
    public void getMicState(final LJRtcErrorCallback callback) {
        // The wrapped onError is the only way back to the caller, so the manager's report on the
        // mic arrives as that string.
        LjIMLiveManager.getInstance().getMicState(new LiveErrorCallback() {
            @Override
            public void onError(String error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    @Override
    public String getAVLibVersion() {
        // Always the same key that the constructor registers.
        return "tencent_trtc";
    }
}
