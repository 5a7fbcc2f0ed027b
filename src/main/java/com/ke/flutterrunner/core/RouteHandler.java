/*
 * Abstract contract for opening a native page by route name with a parameter map and request code,
 * with one overload per starting point: a Context or a Fragment.
 */
package com.ke.flutterrunner.core;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.Map;

/**
 * Opens the native page a Flutter page asks for; the result of a page opened with a request
 * code goes back to the Context or Fragment it was started from.
 */
public abstract class RouteHandler {

    public abstract void openPage(Context context, String route, Map<String, Object> params, int requestCode);

    public abstract void openPage(Fragment fragment, String route, Map<String, Object> params, int requestCode);
}
