/*
 * This class tracks the device's call state through a TelephonyManager PhoneStateListener. start
 * registers for call-state events and destory unregisters them. Between those calls, ringing or
 * off-hook sets isPhoneBusy to true and idle sets it back to false, and each change also notifies
 * the optional PhoneStateCallBack.
 */
package com.cydetec.sdk.chatui.component.voip.state;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.cydetec.common.log.Logg;

public class TelPhoneStateManager {
    private static final String TAG = "TelPhoneStateManager";
    /**
     * The flag is written only by the listener and by destory, and it stays false until the first
     * call-state event after start.
     */
    public boolean isPhoneBusy = false;//电话是否占线

    private TelephonyManager tm;
    private MyListener listener;
    private PhoneStateCallBack mCallback;

    /**
     * The hooks run on each call-state change, in the same case that updates isPhoneBusy.
     */
    interface PhoneStateCallBack {
        void onOffhook();

        void onRing();

        void onIdle();
    }

    public TelPhoneStateManager(Context context) {
        // With no callback, only the isPhoneBusy flag is maintained.
        this(context, null);
    }


    public TelPhoneStateManager(Context context, PhoneStateCallBack callBack) {
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        mCallback = callBack;
        listener = new MyListener();
    }

    public void start() {
        Logg.i(TAG, "TelPhoneStateManager start");
        // LISTEN_CALL_STATE subscribes only to call-state changes.
        tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void destory() {
        // The listener is unregistered with LISTEN_NONE while tm and listener are still set. Only
        // after that are the references cleared and the busy flag reset to false.
        tm.listen(listener, PhoneStateListener.LISTEN_NONE);
        listener = null;
        tm = null;
        isPhoneBusy = false;
        mCallback = null;
    }

    public boolean isPhoneBusy() {
        return isPhoneBusy;
    }

    class MyListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // Each case sets isPhoneBusy before invoking the callback. Any exception from the
            // callback is caught and printed, so it does not escape onCallStateChanged. State
            // values other than these three are ignored.
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    try {
                        isPhoneBusy = true;
                        Logg.d(TAG, "CALL_STATE_RINGING:");
                        if (null != mCallback) {
                            mCallback.onRing();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    try {
                        isPhoneBusy = false;
                        Logg.d(TAG, "CALL_STATE_IDLE:");
                        if (null != mCallback) {
                            mCallback.onIdle();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    try {
                        isPhoneBusy = true;
                        Logg.d(TAG, "CALL_STATE_OFFHOOK:");
                        if (null != mCallback) {
                            mCallback.onOffhook();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }


}
