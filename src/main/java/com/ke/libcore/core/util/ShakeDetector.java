/*
 * Listens to the accelerometer once register is called and turns a strong enough jolt into a
 * single onShake call; further jolts within one second are ignored. The sensor stays registered
 * until unregister is called.
 */
package com.ke.libcore.core.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports a shake of the device from the accelerometer.
 */
public class ShakeDetector implements SensorEventListener {

    public interface ShakeListener {
        void onShake(SensorEvent sensorEvent);
    }

    /** Acceleration (m/s^2, gravity removed) above which a reading counts as a shake. */
    private static final float SHAKE_THRESHOLD = 15f;
    /**
     * Minimum gap between two reported shakes; lastShakeTime starts at 0, so the first shake
     * always passes.
     */
    private static final long MIN_INTERVAL_MS = 1000;

    private final SensorManager sensorManager;
    private ShakeListener listener;
    private long lastShakeTime;

    public ShakeDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    public void register() {
        if (sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.values == null || event.values.length < 3) {
            return;
        }
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // Magnitude of the acceleration minus Earth gravity: values (25, 5, 5) give about 25.98 -
        // 9.81 = 16.2, a shake, while (20, 10, 5) give about 13.1, not one.
        double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        long now = System.currentTimeMillis();
        if (force > SHAKE_THRESHOLD && now - lastShakeTime > MIN_INTERVAL_MS) {
            // The time is recorded even with no listener set, so the cooldown still runs.
            lastShakeTime = now;
            if (listener != null) {
                listener.onShake(event);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
