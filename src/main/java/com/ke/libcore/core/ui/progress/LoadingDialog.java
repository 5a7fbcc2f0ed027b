/*
 * A modal progress dialog tied to an Activity, showing a spinner with a message; it is only shown
 * or dismissed while that Activity is not finishing. Its view is inflated once in the constructor
 * and installed in onCreate. show(String) sets the message, then defers to show(). Pressing back
 * also finishes the host Activity.
 */
package com.ke.libcore.core.ui.progress;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ke.libcore.R;
import com.ke.libcore.core.appconfig.AppConfig;
import com.ke.libcore.core.util.ImageUtils2;
import com.ke.libcore.core.util.UiUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Dialog 加载提示框
 */
public class LoadingDialog extends Dialog {

    public static ChangeQuickRedirect changeQuickRedirect;

    private View view;
    private TextView contentText;
    private ProgressBar progressBar;
    private Activity context;

    public LoadingDialog(Context context) {
        super(context, R.style.LibDialogNoAnimation);
        // The Context must be an Activity; any other kind fails this cast.
        this.context = (Activity) context;

        view = UiUtils.inflate(R.layout.lib_progress_dialog, null);
        contentText = (TextView) view.findViewById(R.id.tv_content);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        // Below Lollipop, the spinner gets the library's rotate drawable as its indeterminate
        // drawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setIndeterminateDrawable(UiUtils.getResources().getDrawable(R.drawable.lib_progress_rotate));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1382, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(view);
        // Touches outside the dialog do not close it, and the window wraps its content instead of
        // taking the theme's size.
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setContent(String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 1383, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        contentText.setText(content);
    }


    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1384, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // In these two app flavours the text is replaced by a fixed loading string, including any
        // text just set by show(String).
        if (AppConfig.isJinggongApp()){
            contentText.setText(R.string.lib_interactive_loading);
        } else if (AppConfig.isDesignerApp()){
            contentText.setText(R.string.lib_interactive_designer_loading);
        }

        // Showing is skipped for a finishing Activity, and any exception from super.show is
        // printed and swallowed rather than thrown to the caller.
        if (context != null && !context.isFinishing()) {
            try {
                super.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void show(final String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 1386, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (contentText != null) {
            contentText.setText(ImageUtils2.trim(content));
        }
        show();

    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1387, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Dismissing is skipped once the Activity is finishing.
        if (context != null && !context.isFinishing()) {
            super.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1390, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onBackPressed();
        // Back closes the dialog through the default handling and then also finishes the host
        // Activity.
        context.finish();
    }
}
