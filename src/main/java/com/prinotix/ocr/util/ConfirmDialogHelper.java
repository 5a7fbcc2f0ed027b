/*
 * Shows a message dialog with a single positive button. Pressing it dismisses the dialog and
 * finishes the activity passed to the constructor.
 */
package com.prinotix.ocr.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shows a one-button message; confirming it closes the screen that owns it.
 */
public class ConfirmDialogHelper {

    private final Activity activity;

    public ConfirmDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public void showConfirmDialog(String message) {
        // A screen that is already closing gets no dialog.
        if (activity.isFinishing()) {
            return;
        }
        // Not cancelable, so back and outside touches cannot dismiss it: the button is the only
        // way out, and it always ends the screen.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finish();
                    }
                })
                .show();
    }
}
