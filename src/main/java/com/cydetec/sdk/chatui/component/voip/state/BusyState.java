/*
 * Base for states that hold a call, answering any new incoming call with a busy reply so only one
 * call runs at once. The three-argument constructor starts a main-thread timeout that closes the
 * dialing UI and returns to IdleState unless finish cancels it first.
 */
package com.cydetec.sdk.chatui.component.voip.state;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.component.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.component.voip.event.CloseDialingUIEvent;
import com.cydetec.sdk.chatui.component.voip.ui.VoiceCallActivity;
import com.cydetec.sdk.im.event.IMEventBus;

/**
 * @Package: com.cydetec.sdk.chatui.component.voip.state
 * @ClassName: BusyState
 * @description: 忙碌状态，同时只能接听一个通话
 */
public abstract class BusyState extends BaseState {
    private static final String TAG = "BusyState";
    /**
     * Response for the current call; getCallId and makeCallCmd read it and tolerate null.
     */
    protected DialingResponseBean mDialingResponseBean;
    protected long mTimerDuration;
    protected Runnable mTimeoutRunnable;
    protected Handler mMainHandler;

    /**
     * This form starts no timer: mMainHandler stays null, so timeout never fires from here and
     * finish has nothing to cancel.
     */
    public BusyState(ICallStateController stateController, DialingResponseBean dialingResponseBean) {
        super(stateController);
        mDialingResponseBean = dialingResponseBean;
    }

    public BusyState(ICallStateController stateController, DialingResponseBean dialingResponseBean, long duration) {
        super(stateController);
        mDialingResponseBean = dialingResponseBean;
        mTimerDuration = duration;
        mMainHandler = new Handler(Looper.getMainLooper());
        mTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                timeout();
            }
        };
        // The countdown starts at construction; a duration of 30000 times out 30 seconds after the
        // state is created unless finish runs first.
        mMainHandler.postDelayed(mTimeoutRunnable, mTimerDuration);
    }


    /**
     * Dialing while busy starts no new call; it reopens the call screen, preferring the calling
     * type of the current call over the requested one.
     */
    @Override
    public void makeCallCmd(Context context, DialingRequestBean dialingRequestBean, String callingType) {
        String currCallingType = null;
        if (mDialingResponseBean != null) {
            currCallingType = mDialingResponseBean.calling_type;
        } else if (dialingRequestBean != null) {
            currCallingType = dialingRequestBean.calling_type;
        }
        VoiceCallActivity.startLargeVoiceCallActivity(context, currCallingType);
    }

    @Override
    public String getCallId() {
        return mDialingResponseBean == null ? null : mDialingResponseBean.call_id;
    }

    @Override
    public void receiveCallCmd(Context context, DialingRequestBean dialingRequestBean) {
        sendBusyCmd(dialingRequestBean.call_id);
    }

    @Override
    public void finish() {
        if (mMainHandler != null) {
            mMainHandler.removeCallbacks(mTimeoutRunnable);
        }
    }

    @Override
    public boolean isBusyState() {
        return true;
    }

    /**
     * Does not call finish itself; it posts the close event with a timeout message and replaces
     * this state with IdleState.
     */
    public void timeout() {
        Logg.i(TAG, "timeout...");
        IMEventBus.get().post(new CloseDialingUIEvent(R.string.chatui_voice_call_timeout));
        mController.transitionTo(new IdleState(mController));
    }


}
