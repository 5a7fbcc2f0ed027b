// Stand-in for AndroidAutoSize (me.jessyan:autosize, not served). Adapts the display density of
// every Activity so that the screen width equals the design width given by the manifest
// meta-data "design_width_in_dp"; without that meta-data nothing is changed.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

public class AutoSize {
    private static final String KEY_DESIGN_WIDTH = "design_width_in_dp";
    private static volatile boolean sInitialized;

    public static void initCompatMultiProcess(Context context) {
        if (sInitialized || context == null) {
            return;
        }
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final int designWidthDp = readDesignWidth(app);
        if (designWidthDp <= 0 || !(app instanceof Application)) {
            return;
        }
        sInitialized = true;
        ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                autoConvertDensity(activity, designWidthDp);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                autoConvertDensity(activity, designWidthDp);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static int readDesignWidth(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData.getInt(KEY_DESIGN_WIDTH, 0);
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * density = screen width px / design width dp, applied to the activity's resources.
     */
    public static void autoConvertDensity(Activity activity, float designWidthDp) {
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        float scaledRatio = system.scaledDensity / system.density;
        float density = system.widthPixels / designWidthDp;
        // Only the activity's metrics change here, unlike AndroidAutoSize, which also sets the
        // application's metrics and xdpi.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        metrics.density = density;
        metrics.densityDpi = (int) (density * 160);
        metrics.scaledDensity = density * scaledRatio;
    }
}
