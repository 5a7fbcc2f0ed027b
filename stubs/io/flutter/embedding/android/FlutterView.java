// Stand-in for the Flutter engine SDK (io.flutter): the surface a Flutter page draws on; here an
// empty frame, as there is no renderer.
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

public class FlutterView extends FrameLayout {

    public enum TransparencyMode {
        opaque, transparent
    }

    public FlutterView(Context context) {
        // An empty frame with no render surface, unlike Flutter's view.
        super(context);
    }
}
