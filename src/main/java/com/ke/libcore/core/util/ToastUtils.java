/*
 * Shows short toasts built from the application context with the custom lib_toast_view layout.
 * Each public method drops empty text, builds the toast with one of three private builders at
 * center gravity and shows it. The builders differ only in the icon placed left of the text: none,
 * success or fail. showErrorCodeToast turns numeric error codes into string resources and shows
 * them as fail toasts.
 */
package com.ke.libcore.core.util;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ke.libcore.EngineApplication;
import com.ke.libcore.R;

public class ToastUtils {
    /**
     * The resource is resolved first, so a string resource that resolves to empty text shows
     * nothing.
     */
    public static void toast(int id) {
        toast(UiUtils.getString(id));
    }

    public static void toast(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ToastUtils.createToast(text, Gravity.CENTER).show();
    }

    public static void showSuccessToast(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ToastUtils.createSuccessToast(text, Gravity.CENTER).show();
    }

    public static void showFailToast(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ToastUtils.createFailToast(text, Gravity.CENTER).show();
    }


    /**
     * Codes not listed here keep the generic something_wrong message; every code is shown through
     * the fail toast.
     */
    public static void showErrorCodeToast(int type) {
        int message = R.string.something_wrong;
        switch (type) {
            case 10001:
                message = R.string.error_system;
                break;

            case 10002:
                message = R.string.error_service;
                break;

            case 10020:
                message = R.string.error_api;
                break;

            case 10030:
                message = R.string.error_sms;
                break;

            case 10031:
                message = R.string.error_voice;
                break;
            default:
        }
        String text = UiUtils.getString(message);
        showFailToast(text);
    }

    /**
     * The message text is passed to makeText and also set on the inflated TextView, whose view
     * then replaces the default toast view.
     */
    private static Toast createFailToast(String text, int gravity) {
        Toast toast = ToastCompat.makeText(EngineApplication.getInstance(), text,
                Toast.LENGTH_SHORT);
        // -1 means keep the default gravity
        if (gravity != -1) {
            toast.setGravity(gravity, 0, 0);
        }
        View view =
                UiUtils.inflate(R.layout.lib_toast_view, null);
        TextView tvTitle = view.findViewById(R.id.tv_toast);
        Drawable drawable = UiUtils.getDrawable(R.drawable.lib_toast_fail);
        // setCompoundDrawables draws nothing without bounds, so the icon is sized here to its
        // intrinsic minimum.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvTitle.setCompoundDrawables(drawable, null, null, null);
        tvTitle.setText(text);
        toast.setView(view);
        return toast;
    }

    private static Toast createSuccessToast(String text, int gravity) {
        Toast toast = ToastCompat.makeText(EngineApplication.getInstance(), text,
                Toast.LENGTH_SHORT);
        if (gravity != -1) {
            toast.setGravity(gravity, 0, 0);
        }
        View view =
                UiUtils.inflate(R.layout.lib_toast_view, null);
        TextView tvTitle = view.findViewById(R.id.tv_toast);
        Drawable drawable = UiUtils.getDrawable(R.drawable.lib_toast_success);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvTitle.setCompoundDrawables(drawable, null, null, null);
        tvTitle.setText(text);
        toast.setView(view);
        return toast;
    }

    /**
     * The plain variant has no icon; it is the only builder that handles Gravity.BOTTOM.
     */
    private static Toast createToast(String text, int gravity) {
        Toast toast = ToastCompat.makeText(EngineApplication.getInstance(), text, Toast.LENGTH_SHORT);
        // Bottom placement is raised 300 pixels from the edge; any other gravity except -1 is
        // applied with no offset.
        if (gravity == Gravity.BOTTOM) {
            toast.setGravity(gravity, 0, 300);
        } else if (gravity != -1) {
            toast.setGravity(gravity, 0, 0);
        }
        View view = UiUtils.inflate(R.layout.lib_toast_view, null);
        TextView tvTitle = view.findViewById(R.id.tv_toast);
        tvTitle.setText(text);
        toast.setView(view);
        return toast;
    }

}
