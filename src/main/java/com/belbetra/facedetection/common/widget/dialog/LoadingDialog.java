/*
 * Shows a loading layout in an untitled dialog with a transparent window background, so only the
 * inflated layout is visible, and touches outside it do not close it.
 */
package com.belbetra.facedetection.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Window;

import com.belbetra.facedetection.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        this(context, R.style.face_detect_common_dialog_loading);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init() {
        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.face_detect_common_loading, null));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
    }
}
