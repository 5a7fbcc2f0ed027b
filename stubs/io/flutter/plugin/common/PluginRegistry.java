// Stand-in for the Flutter engine SDK (io.flutter): the v1 plugin registration API.
package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Context;

public interface PluginRegistry {

    /**
     * Flutter's registrar offers many more methods.
     */
    interface Registrar {
        Activity activity();

        Context context();

        BinaryMessenger messenger();
    }
}
