/*
 * Builds a one- or two-button dialog from a shared layout. The Builder stores a title, a message
 * or a custom content view, button labels and click callbacks, and each setter returns the same
 * Builder so calls can be chained in any order. create() then inflates the layout, fills or hides
 * its views, wires the buttons and sizes the window. The left button and its divider appear only
 * when both labels are non-empty, while the right button is wired in every case. A non-null
 * message takes precedence over a custom content view.
 */
package com.ke.libcore.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.libcore.R;
import com.ke.libcore.core.util.UiUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * A thin Dialog subclass that only passes the theme through; all view setup is done by
 * Builder.create().
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Collects settings and applies them all at once in create(), so nothing reaches a dialog
     * until create() is called.
     */
    public static class Builder {
        /**
         * Static hook handed to PatchProxy.proxy at the start of create(); when the proxy reports
         * the call as supported, its result is returned and the normal build is skipped.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context mContext;
        private String mMessage;
        private String mTitle;
        private String leftButtonText;
        private String rightButtonText;
        /**
         * These three are looked up again on every create() call, so after several calls they
         * point at the views of the most recent dialog.
         */
        private TextView leftButton;
        private TextView rightButton;
        private View divider;
        private View mContentView;
        private boolean isCancelable;
        /**
         * Null is allowed for either listener; the matching button then just dismisses the dialog.
         */
        private OnClickListener leftClickListener;
        private OnClickListener rightClickListener;
        private int mGravity;
        private int windowAnimations;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setMessage(String message) {
            this.mMessage = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.mContentView = v;
            return this;
        }

        public Builder setLeftButton(String text, OnClickListener listener) {
            this.leftButtonText = text;
            this.leftClickListener = listener;
            return this;
        }

        public Builder setRightButton(String text, OnClickListener listener) {
            this.rightButtonText = text;
            this.rightClickListener = listener;
            return this;
        }

        public CustomDialog create() {
            // The proxy is consulted first; only when it declines does the inflate-and-wire path
            // below run.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1251, new Class[0], CustomDialog.class);
            if (result.isSupported) {
                return (CustomDialog) result.result;
            } else {
                UiUtils.getInflater();

                // The dialog is created first because both click handlers below capture it and
                // pass it to the listeners.
                final CustomDialog dialog = new CustomDialog(mContext, R.style.Dialog);
                View layout = UiUtils.inflate(R.layout.lib_dialog_custom_layout, null);
                // The layout must contain these ids; a missing one makes findViewById return null
                // and the later setText or setVisibility call throws.
                leftButton = (TextView) layout.findViewById(R.id.tv_left_btn);
                divider = layout.findViewById(R.id.divider);
                rightButton = (TextView) layout.findViewById(R.id.tv_right_btn);
                dialog.addContentView(layout, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // A non-empty title is shown with at most two lines; a null or empty title hides
                // the title view.
                if (!TextUtils.isEmpty(mTitle)) {
                    ((TextView) layout.findViewById(R.id.tv_title)).setMaxLines(2);
                    ((TextView) layout.findViewById(R.id.tv_title)).setText(mTitle);
                } else {
                    // Without a title, the message text color is set explicitly.
                    layout.findViewById(R.id.tv_title).setVisibility(View.GONE);
                    ((TextView) layout.findViewById(R.id.tv_message)).setTextColor(Color
                            .parseColor("#222222"));
                }

                // Both labels must be non-empty for a left button; e.g. left "Cancel" with right
                // "" hides the left button and the divider, leaving only the right one.
                if (!TextUtils.isEmpty(leftButtonText) && !TextUtils.isEmpty(rightButtonText)) {
                    leftButton.setText(leftButtonText);
                    // The left click reports BUTTON_NEGATIVE to the listener; when a listener is
                    // supplied it is responsible for dismissing the dialog.
                    leftButton.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            // A return value of 1 from the analytics bridge ends the click before
                            // the proxy check and the listener run.
                            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                return;
                            }
                            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1252, new Class[]{View.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            if (leftClickListener != null) {
                                leftClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
                } else {
                    leftButton.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                }

                // The right button is always labeled and wired, even when its label is null or
                // empty.
                rightButton.setText(rightButtonText);
                rightButton.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1253, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The right click reports BUTTON_POSITIVE; without a listener it only
                        // dismisses the dialog.
                        if (rightClickListener != null) {
                            rightClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
                // set the content message
                if (mMessage != null) {
                    ((TextView) layout.findViewById(R.id.tv_message)).setText(mMessage);
                } else if (mContentView != null) {
                    // if no message set add the content view to the dialog body
                    ((LinearLayout) layout.findViewById(R.id.ll_content)).removeAllViews();
                    ((LinearLayout) layout.findViewById(R.id.ll_content)).addView(
                            mContentView,
                            new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.FILL_PARENT,
                                    ViewGroup.LayoutParams.FILL_PARENT));
                }

                Window dialogWindow = dialog.getWindow();
                if (dialogWindow != null) {
                    // Width is set only when a WindowManager is available; otherwise the window
                    // keeps the width from the theme and layout params.
                    if (dialogWindow.getWindowManager() != null) {
                        Display display = dialogWindow.getWindowManager().getDefaultDisplay();
                        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                        // The width is 90 percent of the display width, truncated by the int cast;
                        // e.g. 1080 px gives 972 and 1081 px gives 972 (972.9 truncated).
                        lp.width = (int) (display.getWidth() * 0.9); //设置宽度
                        dialog.getWindow().setAttributes(lp);
                    }

                    // Gravity and animations are applied to the same window after its width is
                    // set.
                    dialogWindow.setGravity(mGravity);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                        dialogWindow.setWindowAnimations(windowAnimations);
                    }
                }

                // Cancelability is taken from the Builder field at create() time.
                dialog.setCancelable(isCancelable);
                // The same inflated layout that received the text, listeners and content view
                // becomes the dialog's content.
                dialog.setContentView(layout);
                return dialog;
            }
        }
    }
}
