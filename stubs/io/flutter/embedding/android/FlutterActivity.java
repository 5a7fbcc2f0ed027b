// Stand-in for the Flutter engine SDK (io.flutter): an activity hosting one Flutter page. It
// obtains the engine (provideFlutterEngine, else the cached one, else a new one), lets the
// subclass configure it, and shows an empty FlutterView; nothing is rendered.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = provideFlutterEngine(this);
        if (flutterEngine == null && getCachedEngineId() != null) {
            flutterEngine = FlutterEngineCache.getInstance().get(getCachedEngineId());
        }
        // A cached id with no cached engine also ends up here, unlike Flutter, which throws.
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine(getApplicationContext());
        }
        flutterEngine.attachToActivity(this);
        configureFlutterEngine(flutterEngine);
        // This view is empty and draws nothing, unlike Flutter's view, which renders the engine's
        // frames.
        setContentView(new FlutterView(this));
    }

    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    public String getCachedEngineId() {
        return getIntent() == null ? null : getIntent().getStringExtra("cached_engine_id");
    }

    public boolean shouldDestroyEngineWithHost() {
        // An engine from provideFlutterEngine is destroyed here too, unlike Flutter, which keeps
        // host-provided engines by default.
        return getCachedEngineId() == null;
    }

    /** The "route" extra of the intent, else "/". */
    public String getInitialRoute() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("route")) {
            return intent.getStringExtra("route");
        }
        return "/";
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (flutterEngine != null && shouldDestroyEngineWithHost()) {
            flutterEngine.destroy();
        }
    }
}
