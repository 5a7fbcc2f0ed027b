/*
 * Entry point that must run before any other hotfix call: it stores the dependency, then keeps an
 * application context, then initialises DigStatistic and PatchManager in that order. The
 * dependency is stored first because later code reaches it through getDependency, which throws
 * until init has stored it.
 */
package com.cydetec.common.hotfix;

import android.app.Application;
import android.content.Context;

import com.cydetec.common.utils.ContextHolder;
import com.cydetec.common.utils.base.LogUtil;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.common.utils.java.Objects;

public class LJHotFixSdk {
    protected static long sStartTime;
    private static final String TAG = "LJHotFixSdk";
    private static HotFixDependency sHotFixDependency;

    public static void init(Context context,HotFixDependency hotFixDependency) {
        sStartTime = System.currentTimeMillis();
        LogUtil.i(TAG, "start to init LJHotFixSdk");
        // The start time is already recorded, but a null dependency throws before any other state
        // changes.
        if (hotFixDependency == null) {
            throw new IllegalArgumentException("HotFixDependency is null");
        }
        LJHotFixSdk.sHotFixDependency = hotFixDependency;
        Objects.requireNonNull(context);
        // An Application is kept as is; any other context is replaced by its application context.
        if (context instanceof Application) {
            ContextHolder.init(context);
        } else {
            ContextHolder.init(context.getApplicationContext());
        }

        DigStatistic.getInstance().init(
                hotFixDependency.getDigParam(),
                hotFixDependency.getDigDefaultMap(),
                hotFixDependency.getAppKey());

        // The device id is read from the context as passed in, not from the held application
        // context.
        PatchManager.getInstance().init(ContextHolder.appContext(), DeviceUtil.getDeviceID(context)
                ,hotFixDependency.getInnerVersion());

        LogUtil.i(TAG, "init LJHotFixSdk end, cost : " + (System.currentTimeMillis() - sStartTime) + "ms");

    }

    public static HotFixDependency getDependency() {
        if (sHotFixDependency == null) {
            throw new IllegalStateException("HotFixDependency is null, please invoke LjHotFixSdk.init first!");
        }
        return sHotFixDependency;
    }
}
