/*
 * Shows a short toast using the context from the current AppHolder config. An empty message, a
 * missing config or a missing context shows nothing.
 */
package com.belbetra.facedetection.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.belbetra.facedetection.AppHolder;

/**
 * Short toasts of the face SDK, shown with the context of the running detection's config, on the
 * main thread.
 */
public class ToastUtil2 {

    public static void showToast(final String message) {
        if (TextUtils.isEmpty(message) || AppHolder.getInstance().getConfig() == null) {
            return;
        }
        final Context context = AppHolder.getInstance().getConfig().getContext();
        if (context == null) {
            return;
        }
        // Posting to the main looper lets worker threads call this, since a Toast must be shown
        // from a looper thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The application context is used, so the toast does not refer to an activity that
                // may be closing.
                Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
