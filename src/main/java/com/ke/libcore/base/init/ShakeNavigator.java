/*
 * In debug builds, listens for a device shake and on a shake opens the debug view route, vibrates
 * and stops listening. start creates the detector kept in the static field only when
 * AppConfig.isDebug is true, and registerShakeListener attaches the listener before registering
 * the detector so no shake arrives without a handler.
 */
package com.ke.libcore.base.init;

import android.hardware.SensorEvent;
import android.os.Vibrator;

import com.ke.libcore.base.MyApplication;
import com.ke.libcore.base.support.config.AppConfig;
import com.ke.libcore.core.util.ShakeDetector;
import com.ke.libcore.support.route.RouteUrls;
import com.cydetec.router2.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShakeNavigator {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null unless start runs while isDebug is true; registerShakeListener returns early in
     * that case.
     */
    private static ShakeDetector shakeDetector;

    public static void start() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 828, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (AppConfig.isDebug) {
            shakeDetector = new ShakeDetector(MyApplication.getApp());
            registerShakeListener();
        }
    }

    private static void registerShakeListener() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 829, new Class[0], Void.TYPE).isSupported || shakeDetector == null) {
            return;
        }
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onShake(SensorEvent sensorEvent) {
                if (PatchProxy.proxy(new Object[]{sensorEvent}, this, changeQuickRedirect, false, 831, new Class[]{SensorEvent.class}, Void.TYPE).isSupported) {
                    return;
                }
                Router.create(RouteUrls.DEBUG_VIEW).navigate(MyApplication.getApp());
                vibrate(100L);
                // Unregistering after the first shake makes the navigation one-shot; later shakes
                // do nothing until start runs again.
                ShakeNavigator.shakeDetector.unregister();
            }
        });
        shakeDetector.register();
    }

    private static void vibrate(long milliseconds) {
        if (PatchProxy.proxy(new Object[]{new Long(milliseconds)}, null, changeQuickRedirect, true, 830, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // "vibrator" is the value of Context.VIBRATOR_SERVICE; when the service lookup returns
        // null, vibration is skipped.
        Vibrator vibrator = (Vibrator) MyApplication.getApp().getSystemService("vibrator");
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }
}
