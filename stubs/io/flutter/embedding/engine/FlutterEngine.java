// Stand-in for the Flutter engine SDK (io.flutter): an engine with no renderer and no Dart VM;
// its DartExecutor keeps the channel handlers.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final Context context;
    private final DartExecutor dartExecutor = new DartExecutor();
    private boolean destroyed;
    private android.app.Activity attachedActivity;

    public FlutterEngine(Context context) {
        this.context = context;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    /** The activity now hosting this engine (set by FlutterActivity/FlutterFragment before configureFlutterEngine). */
    public void attachToActivity(android.app.Activity activity) {
        attachedActivity = activity;
    }

    public android.app.Activity getAttachedActivity() {
        return attachedActivity;
    }

    public Context getContext() {
        return context;
    }

    public void destroy() {
        // This only sets the flag, unlike Flutter, which detaches plugins and frees the native
        // engine.
        destroyed = true;
    }

}
