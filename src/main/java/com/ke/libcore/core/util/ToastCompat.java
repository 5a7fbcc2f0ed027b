/*
 * Wraps Toast.makeText with the application context of whatever context is passed; showing the
 * returned toast is left to the caller.
 */
package com.ke.libcore.core.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Builds toasts on the application context so they survive the screen that asked for them.
 */
public class ToastCompat {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }
}
