/*
 * Abstract hook given to RunnerManager.setLauncher. ContainerManager forwards each open request to
 * it with the request code it parsed, which is -1 when the request has none.
 */
package com.ke.flutterrunner.core;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.Map;

/**
 * <p>描述: Flutter 原生容器打开方式
 */
public abstract class RouteLauncher {

    public abstract Application getApplication();

    public abstract boolean isPreloaded();

    public abstract void openActivity(Context context, String name, Map<String, Object> arguments, int requestCode);

    public abstract void openFragment(Fragment fragment, String name, Map<String, Object> arguments, int requestCode);
}
