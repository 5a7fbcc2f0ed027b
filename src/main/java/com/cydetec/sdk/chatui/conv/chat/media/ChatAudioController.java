/*
 * Switches voice-message playback between loudspeaker and earpiece from proximity sensor readings
 * and wired or Bluetooth headset broadcasts. register starts both listeners. While setAudioPlaying
 * has marked audio as playing and no headset is reported, a near reading does three things: it
 * turns the screen off with a proximity wake lock, routes audio to the earpiece, and may post a
 * chat adapter refresh. A far reading undoes this. The receiver writes isWiredHeadsetOn,
 * onSensorChanged reads it and keeps isScreenOn in step with the wake lock, and unRegister and
 * destroy let go of the screen and wake lock.
 */
package com.cydetec.sdk.chatui.conv.chat.media;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.conv.chat.event.ChatAdapterNotifyEvent;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.AudioMsgHelper;
import com.cydetec.sdk.im.event.IMEventBus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChatAudioController implements SensorEventListener {
    /**
     * Static redirect consulted by every PatchProxy guard below; when PatchProxy reports a call as
     * supported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ChatAudioController";
    private static final String BRAND_SAMSUNG = "samsung";//厂商

    private Activity mContext;
    private AudioManager mAudioManager = null;
    private SensorManager mSensorManager = null;
    private Sensor mProximiny = null;
    private PowerManager mLocalPowerManager = null;
    private PowerManager.WakeLock mLocalWakeLock = null;

    /**
     * Set only from outside through setAudioPlaying; while false, proximity readings can restore
     * the screen but never turn it off.
     */
    private boolean isAudioPlaying = false;
    /**
     * Written by HeadsetReceiver for both wired plug events and Bluetooth headset connection
     * changes; while true, onSensorChanged acts as if nothing were playing.
     */
    private boolean isWiredHeadsetOn = false;
    /**
     * Starts true and flips only inside onSensorChanged, so each near or far transition acts once
     * even when the sensor repeats the same reading.
     */
    private boolean isScreenOn = true;
    /**
     * True from setScreenOff until the next setScreenOn; read through isCasedByWakeLock.
     */
    private boolean isCasedByWakeLock = false;

    public ChatAudioController(Activity context) {
        init(context);
    }

    /**
     * Looks up the system services once; if the device has no proximity sensor, getDefaultSensor
     * leaves mProximiny null.
     */
    private void init(Activity context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 10788, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mContext = context;
        this.mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.mProximiny = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        this.mLocalPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    /**
     * Creates a fresh HeadsetReceiver on each call and keeps it in mHeadsetReceiver, which
     * unRegister needs, so register must run before unRegister.
     */
    public void register() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10789, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mHeadsetReceiver = new HeadsetReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);//耳机插拔广播
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);//蓝牙连接状态广播
        mContext.registerReceiver(mHeadsetReceiver, intentFilter);
        if (mSensorManager != null) {
            mSensorManager.registerListener(this, mProximiny, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unRegister() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10790, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mContext.unregisterReceiver(mHeadsetReceiver);
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        // Restoring the screen here drops any wake lock, so stopping the listeners never leaves
        // the display held off.
        setScreenOn();
    }

    public void setAudioPlaying(boolean isPlaying) {//播放音频中
        this.isAudioPlaying = isPlaying;
    }

    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10791, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The wake lock is released and cleared only when mSensorManager was obtained; here it
        // keeps its reference counting, unlike in setScreenOn.
        if (mSensorManager != null) {
            if (mLocalWakeLock != null) {
                mLocalWakeLock.release();
            }
            mLocalWakeLock = null;
        }
    }

    /**
     * on=true selects the loudspeaker in normal mode; on=false selects the earpiece in a
     * call-style mode and raises that stream to its maximum volume, with flag 0 so no volume UI
     * appears.
     */
    private void setSpeakerphoneOn(boolean on) {//setSpeakerphoneOn 切换听筒/免提模式
        if (PatchProxy.proxy(new Object[]{new Byte(on ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10792, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "setSpeakerphoneOn:" + on);
        // Recorded before the try, so the flag follows the request even if an AudioManager call
        // below throws.
        AudioMsgHelper.sIsEarpieceMode = !on;//记录当前是否为听筒模式
        try {
            mAudioManager.setSpeakerphoneOn(on);
            if (on) {   //免提
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
            } else { //听筒
                // Honeycomb and later use MODE_IN_COMMUNICATION with the music stream; older
                // releases use MODE_IN_CALL with the voice-call stream.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {//3.0之上的才能用
                    mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                            0);
                } else {
                    mAudioManager.setMode(AudioManager.MODE_IN_CALL);
                    mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                            0);
                }
            }
        } catch (Exception e) {
            // Routing failures are only logged; the screen change in onSensorChanged still goes
            // ahead.
            Logg.e(TAG, "setSpeakerphoneOn exception:" + e.getMessage());
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * A reading of 0 counts as near and any other value as far. Example: while a message plays
     * with no headset, 0.0 with the screen on turns the screen off and switches to the earpiece; a
     * later 5.0 turns the screen back on and returns to the speaker.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 10793, new Class[]{SensorEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "isWiredHeadsetOn:" + isWiredHeadsetOn + "; isPlaying:" + isAudioPlaying);
        float[] its = event.values;
        if (its == null) {
            return;
        }
        // Only proximity events act; other sensor types fall through.
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            // With a headset or nothing playing, the screen is never turned off here, but a far
            // reading still undoes an earlier near state, for example after playback stops with
            // the phone at the ear.
            if (isWiredHeadsetOn || !isAudioPlaying) {
                //检测当前传感环境，检测到不贴近时，恢复屏幕
                if (its[0] != 0 && !isScreenOn) {
                    isScreenOn = true;
                    setScreenOn();
                    setSpeakerphoneOn(true);
                }
                return;
            }
            //消息播放过程逻辑
            if (its[0] == 0) {   //贴近手机
                // Requiring no wake lock and a lit screen keeps repeated near readings from
                // acquiring the lock again or posting the event twice.
                if (mLocalWakeLock == null && isScreenOn) {
                    isScreenOn = false;
                    setSpeakerphoneOn(false);
                    setScreenOff();
                    // The adapter refresh is posted only when
                    // AudioMsgHelper.canStopPlayTemporary() returns true.
                    if (AudioMsgHelper.canStopPlayTemporary()) {
                        //切换到听筒播放语音message
                        IMEventBus.get().post(new ChatAdapterNotifyEvent());
                    }
                }
            } else {//检测到不贴近时，恢复屏幕
                if (!isScreenOn) {
                    isScreenOn = true;
                    setScreenOn();
                    setSpeakerphoneOn(true);
                }
            }
        }
    }

    /**
     * Creates the proximity wake lock on first use and acquires it without a timeout; while it is
     * held, the platform turns the display off whenever the sensor reports near.
     */
    private void setScreenOff() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10794, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        isCasedByWakeLock = true;

        if (mLocalWakeLock == null) {
            mLocalWakeLock = mLocalPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
            //Proximity传感器, 贴近时关闭屏幕
        }
        if (mLocalWakeLock != null) {
            mLocalWakeLock.acquire();
        }
    }

    private void setScreenOn() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10795, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        isCasedByWakeLock = false;
        if (mLocalWakeLock != null) {
            // Turning reference counting off first makes this single release drop the lock however
            // often it was acquired; clearing the field makes setScreenOff build a new one.
            mLocalWakeLock.setReferenceCounted(false);
            mLocalWakeLock.release();
            mLocalWakeLock = null;
        }
    }

    /**
     * Reports the flag set in setScreenOff and cleared in setScreenOn, that is, whether this
     * controller is currently holding the screen off.
     */
    public boolean isCasedByWakeLock() {
        return isCasedByWakeLock;
    }

    protected BroadcastReceiver mHeadsetReceiver;

    /**
     * As an inner class it writes the outer isWiredHeadsetOn that onSensorChanged reads.
     */
    class HeadsetReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 10796, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case Intent.ACTION_HEADSET_PLUG:
                    // The plug broadcast's state extra is 1 when plugged and 0 when unplugged; a
                    // missing extra defaults to 0, and any other value leaves the flag unchanged.
                    int iSstate = intent.getIntExtra("state", 0);
                    if (iSstate == 1) {
                        isWiredHeadsetOn = true;
                    } else if (iSstate == 0) {
                        isWiredHeadsetOn = false;
                    }
                    break;
                case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
                    // The state comes from the default adapter's headset profile, not from the
                    // intent; intermediate states such as connecting leave the flag as it was.
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    if (adapter.getProfileConnectionState(BluetoothHeadset.HEADSET)
                            == BluetoothHeadset.STATE_DISCONNECTED) {
                        isWiredHeadsetOn = false;
                    } else if (BluetoothHeadset.STATE_CONNECTED
                            == adapter.getProfileConnectionState(BluetoothHeadset.HEADSET)) {
                        isWiredHeadsetOn = true;
                    }
                    break;
            }
        }
    }
}
