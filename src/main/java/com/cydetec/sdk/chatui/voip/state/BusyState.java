/*
 * Base for states that have a call in progress. It keeps the dialing response whose call id
 * identifies the call. Instead of dialing again it reopens the call screen, and it answers any new
 * incoming call with a busy reply. The timed constructor arms a main-thread timeout that closes
 * the dialing UI and returns to idle unless finish removes it first.
 */
package com.cydetec.sdk.chatui.voip.state;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.voip.event.CloseDialingUIEvent;
import com.cydetec.sdk.chatui.voip.ui.VoiceCallActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 忙的状态的抽象基类.
 */
public abstract class BusyState extends BaseState {

    private static final String TAG = "BusyState";

    protected DialingResponseBean mDialingResponseBean;
    protected Handler mMainHandler;
    protected Runnable mTimeoutRunnable;
    protected long mTimerDuration;


    /**
     * This form sets no timer: mMainHandler stays null, so finish skips removeCallbacks and
     * timeout never fires on its own.
     */
    public BusyState(ICallStateController controller, DialingResponseBean dialingResponseBean) {
        super(controller);
        mDialingResponseBean = dialingResponseBean;
    }

    public BusyState(ICallStateController controller, DialingResponseBean dialingResponseBean,
                     long timerDuration) {
        super(controller);
        mDialingResponseBean = dialingResponseBean;
        mTimerDuration = timerDuration;

        mMainHandler = new Handler(Looper.getMainLooper());
        mTimeoutRunnable = new Runnable() {

            @Override
            public void run() {
                timeout();
            }
        };
        // The timer is armed during construction, before transitionTo installs the state. The
        // delay is in milliseconds, so 30000 fires timeout 30 s later unless the state is left
        // first.
        mMainHandler.postDelayed(mTimeoutRunnable, timerDuration);
    }

    @Override
    public void makeCallCmd(Context context, DialingRequestBean dialingRequestBean, String roomName) {
        // 已在通话中，直接展示通话界面
        VoiceCallActivity.startLargeVoiceCallActivity(context);
    }

    @Override
    public void receiveCallCmd(Context context, final DialingRequestBean pickUpSenderBean) {
        // 发送busy指令
        sendBusyCmd(pickUpSenderBean.call_id);
    }

    @Override
    public boolean isBusyState() {
        return true;
    }

    @Override
    public String getCallId() {
        return mDialingResponseBean == null ? null : mDialingResponseBean.call_id;
    }

    @Override
    public void finish() {
        if (mMainHandler != null) {
            mMainHandler.removeCallbacks(mTimeoutRunnable);
        }
    }

    /**
     * The transition calls finish on this state, which removes a runnable that has already run and
     * so has no effect.
     */
    protected void timeout() {
        Logg.i(TAG, "timeout...");
        EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_timeout));
        mController.transitionTo(new IdleState(mController));
    }
}
