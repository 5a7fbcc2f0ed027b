/*
 * Runs the connected phase of a call. From construction it keeps two loops on a main-looper
 * handler. One loop sends a heartbeat command every two seconds. The other checks every two
 * seconds that a heartbeat from the other side arrived within the last ten seconds. A local
 * hang-up, a received hang-up, a heartbeat-exception command or a stale check ends the call
 * through quitRoom, and too many failed sends are reported to the controller as an end-call
 * command. finish() sets a flag and clears the handler so queued runnables stop once the state is
 * left.
 */
package com.cydetec.sdk.chatui.component.voip.state;

import android.os.Handler;
import android.os.Looper;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.component.voip.bean.HangUpResponseBean;
import com.cydetec.sdk.chatui.component.voip.cmd.BaseCmdResponse;
import com.cydetec.sdk.chatui.component.voip.cmd.wrapper.HangUpCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.component.voip.cmd.wrapper.HeartBeatCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.component.voip.event.HangUpEvent;
import com.cydetec.sdk.chatui.component.voip.util.MapUtil;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.init.ContextHolder;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.exception.IMException;

import java.util.Map;

public class EstablishState extends BusyState {

    private static final String TAG = "EstablishState";

    // 心跳异常的最大次数
    private static final int MAX_HEARTBEAT_FAILED_COUNT = 7;
    // 心跳最大未更新时间
    private static final int MAX_HEARTBEAT_RECEIVE_INTERVAL = 10 * 1000;

    // 心跳异常的次数
    private int mHeartBeatFailedCount = 0;
    // 心跳最新更新时间
    private long mHeartBeatLastTime = 0;

    /**
     * Checked by both runnables because an asynchronous heartbeat response can still post
     * mHeartBeatRunnable after finish() has cleared the handler.
     */
    private boolean isFinish = false;

    public EstablishState(ICallStateController controller, DialingResponseBean dialingResponseBean) {
        super(controller, dialingResponseBean);

        mMainHandler = new Handler(Looper.getMainLooper());

        // The first staleness check fires after 2 s, and the heartbeat send loop starts at once.
        mMainHandler.postDelayed(mHeartBeatCheckRunnable, 2 * 1000);
        // Without this the timestamp stays 0, the first check sees an interval of the whole epoch
        // and ends the call immediately.
        mHeartBeatLastTime = System.currentTimeMillis();
        sendHeartBeatCmd();
    }

    @Override
    public void sendEndCallCmd() {
        // The hang-up command's response is only logged and never changes the outcome.
        Map<String, String> params = MapUtil.buildCallIdMap(mDialingResponseBean.call_id);
        HangUpCmdMsgPackTaskWrapper wrapper = new HangUpCmdMsgPackTaskWrapper(params, new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {
            @Override
            public void onResponse(BaseCmdResponse response) {
                if (response != null) {
                    if (response.errno != 0) {
                        Logg.e(TAG, "sendEndCallCmd error, errno = " + response.errno);
                    }
                } else {
                    Logg.e(TAG, "sendEndCallCmd error");
                }
            }

            @Override
            public void onError(IMException e) {
                Logg.e(TAG, "sendEndCallCmd exception", e);
            }
        });
        IM.getInstance().sendMarsTask(wrapper);

        // Local teardown runs right away, without waiting for the server, so the call ends here
        // even if the hang-up command fails.
        quitRoom(
                ContextHolder.appContext().getString(R.string.chatui_voice_call_hangup));
    }

    @Override
    public void receiveEndCallCmd(HangUpResponseBean response) {
        String reason = "";
        // A null response falls back to the generic hang-up text; otherwise the server's notice is
        // passed on unchanged, even if it is null.
        if (response == null) {
            reason = ContextHolder.appContext().getString(R.string.chatui_voice_call_hangup);
        } else {
            reason = response.notice;
        }
        quitRoom(reason);
    }

    /**
     * Shared exit for every way the call ends: it notifies listeners with the reason, leaves the
     * RTC room, then replaces this state with IdleState.
     */
    private void quitRoom(String reason) {
        IMEventBus.get().post(new HangUpEvent(reason));
        ChatUiSdk.getChatRtcDependency().quitRoom(null);
        mController.transitionTo(new IdleState(mController));
    }

    /**
     * Each outcome either resets the counter and schedules the next send in 2 s, or increments it.
     * At 7 it ends the call with the interrupt text instead of rescheduling, which stops the loop.
     * For example, if mars stays disconnected, counts 1 to 6 each retry and count 7 ends the call.
     */
    @Override
    public void sendHeartBeatCmd() {
        Logg.i(TAG, "sendHeartBeatCmd...");
        // 判断 mars 是否已连接
        if (!IM.getInstance().isMarsConnected()) {
            Logg.e(TAG, "sendHeartBeatCmd, but mars is not connected... ");
            // While mars is disconnected no task is sent, and the attempt counts as a failure.
            mHeartBeatFailedCount++;
            if (mHeartBeatFailedCount >= MAX_HEARTBEAT_FAILED_COUNT) {
                mController.receiveEndCallCmd(
                        new HangUpResponseBean(null, ContextHolder.appContext().getString(R.string.chatui_voice_call_interrupt)));
            } else {
                mMainHandler.postDelayed(mHeartBeatRunnable, 2 * 1000);
            }
        } else {
            Map<String, String> params = MapUtil.buildCallIdMap(mDialingResponseBean.call_id);
            HeartBeatCmdMsgPackTaskWrapper wrapper = new HeartBeatCmdMsgPackTaskWrapper(params, new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {
                @Override
                public void onResponse(BaseCmdResponse response) {
                    // Success needs both a response and errno 0; a null response counts as a
                    // failure.
                    if (response != null && response.errno == 0) {
                        Logg.i(TAG, "sendHeartBeatSuccess...");
                        // 未发生异常
                        mHeartBeatFailedCount = 0;
                        mMainHandler.postDelayed(mHeartBeatRunnable, 2 * 1000);
                    } else {
                        Logg.e(TAG, "sendHeartBeatCmd error, errno = " + (response != null ? response.errno : ""));
                        mHeartBeatFailedCount++;
                        if (mHeartBeatFailedCount >= MAX_HEARTBEAT_FAILED_COUNT) {
                            mController.receiveEndCallCmd(
                                    new HangUpResponseBean(null, ContextHolder.appContext().getString(R.string.chatui_voice_call_interrupt)));
                        } else {
                            mMainHandler.postDelayed(mHeartBeatRunnable, 2 * 1000);
                        }
                    }
                }

                @Override
                public void onError(IMException e) {
                    Logg.e(TAG, "sendHeartBeatCmd exception", e);
                    mHeartBeatFailedCount++;
                    if (mHeartBeatFailedCount >= MAX_HEARTBEAT_FAILED_COUNT) {
                        mController.receiveEndCallCmd(
                                new HangUpResponseBean(null, ContextHolder.appContext().getString(R.string.chatui_voice_call_interrupt)));
                    } else {
                        mMainHandler.postDelayed(mHeartBeatRunnable, 2 * 1000);
                    }
                }
            });
            IM.getInstance().sendMarsTask(wrapper);
        }
    }

    @Override
    public void receiveHeartBeatExpectionCmd() {
        // A server-reported heartbeat exception ends the call at once, without going through the
        // failure counter.
        quitRoom(ContextHolder.appContext().getString(R.string.chatui_voice_call_interrupt));
    }

    @Override
    public void receiveHeartBeatCmd() {
        // Only feeds the staleness check; it does not touch the send-side failure counter.
        mHeartBeatLastTime = System.currentTimeMillis();
    }

    @Override
    public void finish() {
        Logg.i(TAG, "finish...");
        isFinish = true;
        // The null token removes every pending runnable and message, which stops both loops.
        mMainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void enableSpeaker(boolean enable) {
        Logg.e(TAG, "enableSpeaker:" + enable);
        ChatUiSdk.getChatRtcDependency().enableSpeaker(enable);
    }

    @Override
    public void enableMic(boolean enable) {
        Logg.e(TAG, "enableMic:" + enable);
        ChatUiSdk.getChatRtcDependency().enableMic(enable);
    }

    @Override
    public void logout() {
        // Leaves the RTC room before the base logout, because an established call holds a room.
        ChatUiSdk.getChatRtcDependency().quitRoom(null);
        super.logout();
    }

    private Runnable mHeartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFinish) {
                return;
            }
            // Goes through the controller rather than calling sendHeartBeatCmd on this instance
            // directly.
            mController.sendHeartBeatCmd();
        }
    };

    private Runnable mHeartBeatCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFinish) {
                return;
            }
            long interval = System.currentTimeMillis() - mHeartBeatLastTime;
            // Example: last heartbeat at t=0, check at t=10000 gives an interval of 10000, which
            // is at least the limit, so the call is quit and no further check is posted.
            if (interval >= MAX_HEARTBEAT_RECEIVE_INTERVAL) {
                Logg.e(TAG, "has too long time not receive heartbeat, interval = " + interval);

                quitRoom(
                        ContextHolder.appContext().getString(R.string.chatui_voice_call_interrupt));
            } else {
                mMainHandler.postDelayed(mHeartBeatCheckRunnable, 2 * 1000);
            }
        }
    };
}
