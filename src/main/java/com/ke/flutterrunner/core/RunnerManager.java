/*
 * Process-wide holder for the route launcher, the container manager and cached Flutter engines.
 * getContainerManager and getLauncher return null until setLauncher has run. Engines are built on
 * demand and started at the default Dart entrypoint. They are stored in FlutterEngineCache under
 * one of two keys, so later calls reuse them.
 */
package com.ke.flutterrunner.core;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.ke.flutterrunner.core.container.ContainerService;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

public class RunnerManager {
    private static RunnerManager instance;

    /**
     * Created lazily on the first call and then kept in a static field.
     */
    public static RunnerManager getInstance() {
        if (instance == null) {
            instance = new RunnerManager();
        }
        return instance;
    }


    private ContainerManager containerManager;
    private RouteLauncher launcher;

    /**
     * Each call builds a new ContainerManager, so containers registered with the previous one are
     * no longer tracked.
     */
    public void setLauncher(RouteLauncher launcher) {
        this.launcher = launcher;
        this.containerManager = new ContainerManager();
    }

    public ContainerService getContainerManager() {
        return containerManager;
    }

    public RouteLauncher getLauncher() {
        return launcher;
    }

    /**
     * 生成唯一id
     */
    public static String generateUniqueId() {
        // Built from the milliseconds since boot, so an uptime of 12345 gives "uniqueId-12345".
        // Two calls in the same millisecond return equal IDs.
        return String.format("uniqueId-%s", SystemClock.uptimeMillis());
    }

    /**
     * 预初始化引擎
     */
    public void initFlutterEngine(Context context) {
        Log.d("FlutterRunner", "initFlutterEngine");
        // This method shares its cache key with createFlutterEngine. Warming up here means a later
        // createFlutterEngine returns this running engine instead of building one.
        FlutterEngine engine = FlutterEngineCache.getInstance().get("default_cached_engine_id");
        if (engine != null) {
            return;
        }
        engine = new FlutterEngine(context.getApplicationContext());
        engine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        FlutterEngineCache.getInstance().put("default_cached_engine_id", engine);
    }

    public FlutterEngine createFlutterEngine(Context context) {
        Log.d("FlutterRunner", "createFlutterEngine");
        FlutterEngine engine = FlutterEngineCache.getInstance().get("default_cached_engine_id");
        if (engine != null) {
            return engine;
        }
        engine = new FlutterEngine(context.getApplicationContext());
        engine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        FlutterEngineCache.getInstance().put("default_cached_engine_id", engine);
        return engine;
    }

    public FlutterEngine createFlutterFragmentEngine(Context context) {
        Log.d("FlutterRunner", "createFlutterFragmentEngine");
        // A separate key gives this method its own engine, distinct from the one shared by
        // initFlutterEngine and createFlutterEngine.
        FlutterEngine engine = FlutterEngineCache.getInstance().get("default_cached_engine_id_2");
        if (engine != null) {
            return engine;
        }
        engine = new FlutterEngine(context.getApplicationContext());
        engine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        FlutterEngineCache.getInstance().put("default_cached_engine_id_2", engine);
        return engine;
    }
}
