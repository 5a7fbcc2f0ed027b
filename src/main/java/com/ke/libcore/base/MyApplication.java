/*
 * Application subclass that adds MultiDex support and, only in the main process, records itself as
 * the static app and runs AppInitializer: initialize runs during attachBaseContext, then initSdks
 * and reserved run after EngineApplication.onCreate has finished its setup.
 */
package com.ke.libcore.base;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.ke.libcore.EngineApplication;
import com.ke.libcore.base.init.AppInitializer;

public class MyApplication extends EngineApplication {
    private static MyApplication app;

    public static MyApplication getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        MultiDex.install(this);
        super.onCreate();
        if (isMainProcess(getApplicationContext())) {
            AppInitializer.initSdks();
            AppInitializer.reserved();
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (isMainProcess(base)) {
            app = this;
            AppInitializer.initialize(base);
        }
    }
}
