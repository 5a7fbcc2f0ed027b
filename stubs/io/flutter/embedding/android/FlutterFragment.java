// Stand-in for the Flutter engine SDK (io.flutter): a fragment hosting one Flutter page; like
// the activity stand-in it obtains and configures an engine and shows an empty FlutterView.
package io.flutter.embedding.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

public class FlutterFragment extends Fragment {
    private FlutterEngine flutterEngine;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        flutterEngine = provideFlutterEngine(context);
        if (flutterEngine == null && getCachedEngineId() != null) {
            flutterEngine = FlutterEngineCache.getInstance().get(getCachedEngineId());
        }
        // A cached id with no cached engine also ends up here, unlike Flutter, which throws.
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine(context.getApplicationContext());
        }
        if (context instanceof android.app.Activity) {
            flutterEngine.attachToActivity((android.app.Activity) context);
        }
        configureFlutterEngine(flutterEngine);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FlutterView view = new FlutterView(inflater.getContext());
        if (getTransparencyMode() == FlutterView.TransparencyMode.opaque) {
            view.setBackgroundColor(0xFFFFFFFF);
        }
        return view;
    }

    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public String getCachedEngineId() {
        return getArguments() == null ? null : getArguments().getString("cached_engine_id");
    }

    public FlutterView.TransparencyMode getTransparencyMode() {
        // This is always transparent here, unlike Flutter, which reads the mode from the fragment
        // arguments.
        return FlutterView.TransparencyMode.transparent;
    }

    /**
     * This does nothing here, unlike Flutter, which pops the route in the Dart navigator.
     */
    public void onBackPressed() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
