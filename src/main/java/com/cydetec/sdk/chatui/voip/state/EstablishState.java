/*
 * Keeps an established call alive by sending heartbeats and watching for heartbeats from the other
 * side, and ends the call when either check fails. The constructor starts two loops on a
 * main-looper handler. The sender loop sends a heartbeat and, after each result, schedules the
 * next one 2 s later. The checker loop runs every 2 s and compares the current time with
 * mHeartBeatLastTime. Send failures raise mHeartBeatFailedCount and a success resets it to 0.
 * Every way of ending the call goes through quitRoom, while finish sets isFinish and empties the
 * handler queue so neither loop continues.
 */
package com.cydetec.sdk.chatui.voip.state;

import android.os.Handler;
import android.os.Looper;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.init.ContextHolder;
import com.cydetec.sdk.chatui.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.voip.bean.HangUpResponseBean;
import com.cydetec.sdk.chatui.voip.cmd.BaseCmdResponse;
import com.cydetec.sdk.chatui.voip.cmd.wrapper.HangUpCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.voip.cmd.wrapper.HeartBeatCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.voip.event.HangUpEvent;
import com.cydetec.sdk.chatui.voip.util.MapUtil;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;

import java.util.Map;

import org.greenrobot.eventbus.c;

public class EstablishState extends BusyState {
    private static final String TAG = "EstablishState";
    /** 最多失败7次就挂断电话  */
    private static final int MAX_HEARTBEAT_FAILED_COUNT = 7;
    /** 最多10s不能接收到心跳 */
    private static final int MAX_HEARTBEAT_RECEIVE_INTERVAL = 10 * 1000;
    /**
     * Counts consecutive heartbeat send failures and is reset to 0 only by a response with errno
     * 0, so six failures followed by one success start the count over.
     */
    private int mHeartBeatFailedCount = 0;
    /**
     * Written at construction and by receiveHeartBeatCmd, and read only by mHeartBeatCheckRunnable
     * to measure the silence since the last heartbeat was received.
     */
    private long mHeartBeatLastTime = 0L;
    /**
     * Once true, both runnables return at once without doing work or rescheduling themselves.
     */
    private boolean isFinish = false;


    public EstablishState(ICallStateController controller, DialingResponseBean bean) {
        super(controller, bean);
        // Both runnables are posted to this main-looper handler, so they and the field updates
        // they make run on the main thread.
        mMainHandler = new Handler(Looper.getMainLooper());
        // The first liveness check runs 2 s from now, and mHeartBeatLastTime is set just after, so
        // that check sees about 2 s of silence, well under the 10 s limit.
        mMainHandler.postDelayed(mHeartBeatCheckRunnable, 2 * 1000);
        mHeartBeatLastTime = System.currentTimeMillis();
        // The first heartbeat goes out immediately, and every later one is scheduled through
        // mHeartBeatRunnable.
        sendHeartBeatCmd();
    }

    @Override
    public void sendEndCallCmd() {
        // The hang-up command is keyed by the call id, and its callback only logs, so a failed
        // send does not change the local teardown.
        HangUpCmdMsgPackTaskWrapper<BaseCmdResponse> hangUpCmdMsgPackTaskWrapper =
                new HangUpCmdMsgPackTaskWrapper<>(MapUtil.buildCallIdMap(mDialingResponseBean.call_id),
                        new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {
            @Override
            public void onError(IMException e) {
                Logg.e(TAG, "sendEndCallCmd exception", e);
            }

            @Override
            public void onResponse(BaseCmdResponse result) {
                if (result != null) {
                    if (result.errno != 0) {
                        Logg.e(TAG, "sendEndCallCmd error, errno = " + result.errno);
                    }
                } else {
                    Logg.e(TAG, "sendEndCallCmd error");
                }
            }
        });
        // The command is queued and the room is left straight away, without waiting for the
        // server's reply.
        IM.getInstance().sendMarsTask(hangUpCmdMsgPackTaskWrapper);
        quitRoom(ContextHolder.appContext().getString(R.string.chatui_voice_call_hangup));
    }

    @Override
    public void receiveEndCallCmd(HangUpResponseBean bean) {
        // A null bean falls back to the generic hang-up text; otherwise the bean's notice is
        // passed on as it is.
        String notice = bean == null ? ContextHolder.appContext().getString(R.string.chatui_voice_call_hangup) : bean.notice;
        quitRoom(notice);
    }

    /**
     * Passes a HangUpEvent to c.Ft().p, leaves the RTC room and moves the controller to IdleState,
     * in that order. This is the common exit for local hang-up, remote hang-up, a heartbeat
     * exception and a receive timeout.
     */
    private void quitRoom(String notice) {
        c.Ft().p(new HangUpEvent(notice));
        ChatUiSdk.getChatRtcDependency().quitRoom(null);
        mController.transitionTo(new IdleState(mController));
    }

    @Override
    public void sendHeartBeatCmd() {
        Logg.i(TAG, "sendHeartBeatCmd...");
        // With no connection nothing is sent, but the attempt still counts as a failure and a
        // retry is scheduled, just as for an error callback.
        if (!IM.getInstance().isMarsConnected()) {
            Logg.e(TAG, "sendHeartBeatCmd, but mars is not connected... ");
            ++mHeartBeatFailedCount;
            // With a limit of 7, failures 1 through 6 each schedule a retry 2 s later, and the 7th
            // ends the call, so about 12 s of retries pass before the hang-up.
            if (mHeartBeatFailedCount >= MAX_HEARTBEAT_FAILED_COUNT) {
                // The bean carries the interrupt notice, so receiveEndCallCmd uses that text
                // instead of the generic hang-up default.
                mController.receiveEndCallCmd(new HangUpResponseBean(null,
                        ContextHolder.appContext().getString(R.string.chatui_voice_call_interrupt)));
            } else {
                mMainHandler.postDelayed(mHeartBeatRunnable, 2 * 1000);
            }
            return;
        }
        HeartBeatCmdMsgPackTaskWrapper<BaseCmdResponse> heartBeatCmdMsgPackTaskWrapper =
                new HeartBeatCmdMsgPackTaskWrapper<>(MapUtil.buildCallIdMap(
                        mDialingResponseBean.call_id), new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {
            @Override
            public void onError(IMException e) {
                Logg.e(TAG, "sendHeartBeatCmd exception", e);
                ++mHeartBeatFailedCount;
                if (mHeartBeatFailedCount >= MAX_HEARTBEAT_FAILED_COUNT) {
                    mController.receiveEndCallCmd(new HangUpResponseBean(null,
                            ContextHolder.appContext().getString(R.string.chatui_voice_call_interrupt)));
                } else {
                    mMainHandler.postDelayed(mHeartBeatRunnable, 2 * 1000);
                }
            }

            @Override
            public void onResponse(BaseCmdResponse result) {
                // Only a non-null result with errno 0 counts as success, and the next heartbeat is
                // then scheduled 2 s after this response, not at a fixed rate.
                if (result != null && result.errno == 0) {
                    Logg.i(TAG, "sendHeartBeatSuccess...");
                    mHeartBeatFailedCount = 0;
                    mMainHandler.postDelayed(mHeartBeatRunnable, 2 * 1000);
                } else {
                    // A null result logs an empty errno and is counted as a failure like a nonzero
                    // errno.
                    Logg.e(TAG, "sendHeartBeatCmd error, errno = " + (result != null ? result.errno : ""));
                    ++mHeartBeatFailedCount;
                    if (mHeartBeatFailedCount >= MAX_HEARTBEAT_FAILED_COUNT) {
                        mController.receiveEndCallCmd(new HangUpResponseBean(null,
                                ContextHolder.appContext().getString(R.string.chatui_voice_call_interrupt)));
                    } else {
                        mMainHandler.postDelayed(mHeartBeatRunnable, 2 * 1000);
                    }
                }
            }
        });
        IM.getInstance().sendMarsTask(heartBeatCmdMsgPackTaskWrapper);
    }

    @Override
    public void receiveHeartBeatExpectionCmd() {
        // A heartbeat exception from the server ends the call at once, with no failure counting.
        quitRoom(ContextHolder.appContext().getString(R.string.chatui_voice_call_interrupt));
    }

    @Override
    public void receiveHeartBeatCmd() {
        // Only records when a heartbeat arrived; mHeartBeatCheckRunnable decides whether the gap
        // is too long.
        mHeartBeatLastTime = System.currentTimeMillis();
    }

    @Override
    public void finish() {
        Logg.i(TAG, "finish...");
        isFinish = true;
        // Passing null removes every pending runnable, so both loops and any scheduled retry stop.
        mMainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void enableSpeaker(boolean enable) {
        Logg.e(TAG, "enableSpeaker:" + enable);
        ChatUiSdk.getChatRtcDependency().enableSpeaker(enable);
    }

    @Override
    public void logout() {
        // The RTC room is left before the base logout runs.
        ChatUiSdk.getChatRtcDependency().quitRoom(null);
        super.logout();
    }

    private Runnable mHeartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFinish) {
                return;
            }
            // The next heartbeat is requested through the controller rather than by calling this
            // object's own method.
            mController.sendHeartBeatCmd();
        }
    };

    private Runnable mHeartBeatCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFinish) {
                return;
            }
            long now = System.currentTimeMillis();
            long interval = now - mHeartBeatLastTime;
            // If the last heartbeat arrived at t=0, the checks at 2, 4, 6 and 8 s pass and the one
            // at 10 s sees 10000 ms and quits, so a silence of 10 to 12 s ends the call.
            if(interval >= MAX_HEARTBEAT_RECEIVE_INTERVAL) {
                Logg.e(TAG, "has too long time not receive heartbeat, interval = " + interval);
                quitRoom(ContextHolder.appContext().getString(R.string.chatui_voice_call_interrupt));
            } else {
                // The check is rescheduled only when the call continues, so the loop stops after
                // quitRoom.
                mMainHandler.postDelayed(mHeartBeatCheckRunnable, 2 * 1000);
            }
        }
    };
}
