/*
 * Callback interface with one method for each page state change, given the activity and state
 * name, and one for app exit, given whether it was abnormal.
 */
package com.ke.httpserver.event;

import android.app.Activity;

/**
 * Receives page lifecycle states ("OnCreated", "OnStarted", "OnResumed", "OnPaused", "OnStopped",
 * "OnDestroyed") and the app's exit.
 */
public interface LJQPageEventListener {
    void onPageStateChanged(Activity activity, String state);

    void onAppExit(boolean abnormal);
}
