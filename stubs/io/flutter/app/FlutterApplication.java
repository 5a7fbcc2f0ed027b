// Stand-in for the Flutter engine SDK (io.flutter, not served by any registry): a plain
// Application base class; there is no engine to start.
package io.flutter.app;

import android.app.Application;

public class FlutterApplication extends Application {
    @Override
    public void onCreate() {
        // No engine loader is started here, unlike Flutter, which initializes it.
        super.onCreate();
    }
}
