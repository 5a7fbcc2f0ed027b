/*
 * Keeps a single floating view in static fields: showFloatWindow inflates and adds it, setTimetv
 * writes to its time label, and hideFloatWindow removes it and clears the fields. Because the
 * fields are static and shared, a second show is ignored until hide runs, and a tap on the view
 * hides it before reopening the call screen.
 */
package com.cydetec.sdk.chatui.component.voip.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;

/**
 * Small floating window shown while a call runs in the background; a tap brings the call screen
 * back. Needs the "draw over other apps" permission on Android 6+.
 */
public class FloatWindowManager {
    private static View sFloatView;
    private static TextView sTimeTv;
    private static WindowManager sWindowManager;

    public static void showFloatWindow(final Context context, int layoutId, int callViewState, final String callType) {
        // Returning while a view is already shown keeps at most one floating window at a time.
        if (sFloatView != null || context == null) {
            return;
        }
        // The application context keeps the window from holding the calling Activity, which can
        // end while the window stays up.
        final Context appContext = context.getApplicationContext();
        sWindowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        if (sWindowManager == null) {
            return;
        }
        sFloatView = LayoutInflater.from(appContext).inflate(layoutId, null);
        sTimeTv = (TextView) sFloatView.findViewById(R.id.tv_float_time);
        // Outside the talking state the label shows the waiting hint until setTimetv writes a
        // time.
        if (sTimeTv != null && callViewState != BaseCallActivity.TALKING_CALL_VIEW_STATE) {
            sTimeTv.setText(R.string.chatui_voice_call_waiting_hint);
        }
        sFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFloatWindow();
                BaseCallActivity.startLargeVoiceCallActivity(appContext, callType);
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Android 8 (O) and later require TYPE_APPLICATION_OVERLAY; earlier versions use
        // TYPE_PHONE.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input keeps going to the app underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.END | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Offset 200 pixels down from the top-right corner set by the gravity.
        params.y = 200;
        try {
            sWindowManager.addView(sFloatView, params);
        } catch (Exception e) {
            sFloatView = null;
            sTimeTv = null;
        }
    }

    public static void hideFloatWindow() {
        if (sFloatView != null && sWindowManager != null) {
            try {
                sWindowManager.removeView(sFloatView);
            } catch (Exception ignored) {
            }
        }
        // Cleared even when removal fails, so the next show starts afresh.
        sFloatView = null;
        sTimeTv = null;
    }

    public static void setTimetv(String time) {
        if (sTimeTv != null) {
            sTimeTv.setText(time);
        }
    }
}
