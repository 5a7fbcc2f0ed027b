/*
 * Dialog that shows only a centred, indeterminate ProgressBar on a transparent window with a light
 * dim. Neither the Back key nor an outside tap can close it, so the owner must call dismiss.
 * dismiss does nothing when the dialog is not showing.
 */
package com.cydetec.sdk.chatui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Modal loading indicator: a spinner over the page that blocks touches until dismissed.
 */
public class ModalLoadingView extends Dialog {

    public ModalLoadingView(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, because window features cannot be
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(getContext());
        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        root.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Dims the page behind by only 10%, so it stays visible while touches are blocked.
            window.setDimAmount(0.1f);
        }
    }

    @Override
    public void dismiss() {
        // This check makes repeated calls, or calls before show, harmless.
        if (isShowing()) {
            super.dismiss();
        }
    }
}
