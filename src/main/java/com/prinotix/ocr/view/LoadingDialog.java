/*
 * Builds a titleless loading dialog over the ocr_detect_common_loading layout with a transparent
 * window, using the loading theme unless another theme is passed.
 */
package com.prinotix.ocr.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Window;

import com.prinotix.ocr.R;

/**
 * 通用的loading框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        this(context, R.style.ocr_detect_common_dialog_loading);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.ocr_detect_common_loading, null));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent); //背景透明
        // Outside taps never dismiss it, but cancelable is left at its default, so the back key
        // still can.
        setCanceledOnTouchOutside(false);
    }
}
