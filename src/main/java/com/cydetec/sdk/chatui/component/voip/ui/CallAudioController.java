/*
 * Uses the proximity sensor and a proximity screen-off wake lock to blank the screen while audio
 * plays and the phone is held to the ear. register and unRegister start and stop sensor events,
 * and unRegister also turns the screen back on. setAudioPlaying controls whether a near reading
 * may turn the screen off. destroy releases any lock still held.
 */
package com.cydetec.sdk.chatui.component.voip.ui;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;

import com.cydetec.common.log.Logg;

public class CallAudioController implements SensorEventListener {
    private static final String TAG = "CallAudioController";
    private SensorManager mSensorManager = null;
    private Sensor mProximiny = null;
    private PowerManager mLocalPowerManager = null;

    private PowerManager.WakeLock mLocalWakeLock = null;

    private boolean isAudioPlaying = false;
    private boolean hasRegistered = false;
    /**
     * 是否由屏幕操作锁锁定的
     */
    private boolean isCasedByWakeLock = false;

    public CallAudioController(Activity activity) {
        init(activity);
    }

    private void init(Activity activity) {
        mSensorManager = (SensorManager) activity.getSystemService(Activity.SENSOR_SERVICE);
        mProximiny = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        mLocalPowerManager = (PowerManager) activity.getSystemService(Activity.POWER_SERVICE);
    }

    public void register() {
        // The flag is set even when the sensor service is unavailable and nothing is registered.
        hasRegistered = true;
        if(mSensorManager != null) {
            mSensorManager.registerListener(this, mProximiny, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unRegister() {
        hasRegistered = false;
        if(mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        // Releases any held lock, so the screen is not left off after listening stops.
        setScreenOn();
    }

    public void setAudioPlaying(boolean isAudioPlaying) {
        this.isAudioPlaying = isAudioPlaying;
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void destroy() {
        if (mSensorManager != null) {
            // The lock is released only when the sensor service exists. With no sensor service, no
            // lock is ever created here.
            if (mLocalWakeLock != null) {
                mLocalWakeLock.release();
            }
            mLocalWakeLock = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Logg.i(TAG, "isPlaying:" + isAudioPlaying);
        if (event.values == null || event.sensor.getType() != Sensor.TYPE_PROXIMITY) {
            return;
        }
        if (isAudioPlaying) {
            // A reading of 0 is treated as near. If a lock is already held it is not acquired
            // again, so one acquire matches one release.
            if (event.values[0] == 0.0) {
                if (mLocalWakeLock == null) {
                    setScreenOff();
                }
            } else {
                setScreenOn();
            }
        } else {
            // When audio is not playing, only a far reading turns the screen back on. A lock taken
            // during playback is therefore released at the next far reading, not when playback
            // stops.
            if (event.values[0] != 0.0) {
                setScreenOn();
            }
        }
    }

    private void setScreenOff() {
        isCasedByWakeLock = true;
        if (mLocalWakeLock == null) {
            mLocalWakeLock = mLocalPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
        }
        if(mLocalWakeLock != null) {
            mLocalWakeLock.acquire();
        }
    }

    private void setScreenOn() {
        isCasedByWakeLock = false;
        if (mLocalWakeLock != null) {
            // With reference counting off, a single release frees the lock however many times it
            // was acquired.
            mLocalWakeLock.setReferenceCounted(false);
            mLocalWakeLock.release();
            mLocalWakeLock = null;
        }
    }

    public boolean isCasedByWakeLock() {
        return isCasedByWakeLock;
    }

    public boolean isHasRegistered() {
        return hasRegistered;
    }
}
