/*
 * Wraps AlertDialog.Builder. Most setters forward straight to the builder. The subtitle, close
 * icon, auto-dismiss flag and both button listeners are kept in fields and applied in create and
 * show. create chooses the title form, builds the dialog and stores it in mDialog, which dismiss
 * and isShowing then use. When auto-dismiss is off, show must be used instead of create plus
 * dialog.show(), because the button listeners can only be replaced once the dialog is shown and
 * its buttons exist.
 */
package com.cydetec.sdk.chatui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.chatui.util.DpUtil;

/**
 * The chat UI's alert dialog: icon, title, message or item list, two buttons and an optional
 * close icon. Setters chain; {@link #show()} builds and shows it.
 */
public class MyAlertDialog {
    private final Context mContext;
    private final AlertDialog.Builder mBuilder;
    private CharSequence mSubTitle;
    private boolean mShowClose;
    private View.OnClickListener mCloseListener;
    /**
     * Dialog from the latest create call; it is null until then, so dismiss and isShowing do
     * nothing before the first create. Each create replaces it.
     */
    private AlertDialog mDialog;
    /**
     * When true, AlertDialog keeps its default behaviour of closing after either button's listener
     * runs.
     */
    private boolean mAutoDismiss = true;
    /**
     * The button listeners are kept here as well as in the builder, so keepOpenOnClick can attach
     * them again when auto-dismiss is off.
     */
    private DialogInterface.OnClickListener mPositiveListener;
    private DialogInterface.OnClickListener mNegativeListener;

    public MyAlertDialog(Context context) {
        mContext = context;
        mBuilder = new AlertDialog.Builder(context);
    }

    public MyAlertDialog setIcon(int iconRes) {
        mBuilder.setIcon(iconRes);
        return this;
    }

    public MyAlertDialog setSubTitle(int titleRes) {
        return setSubTitle(mContext.getText(titleRes));
    }

    public MyAlertDialog setSubTitle(CharSequence title) {
        mSubTitle = title;
        return this;
    }

    public MyAlertDialog setMessage(int messageRes) {
        mBuilder.setMessage(messageRes);
        return this;
    }

    public MyAlertDialog setMessage(CharSequence message) {
        mBuilder.setMessage(message);
        return this;
    }

    public MyAlertDialog setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        mBuilder.setItems(items, listener);
        return this;
    }

    public MyAlertDialog setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
        mPositiveListener = listener;
        mBuilder.setPositiveButton(textRes, listener);
        return this;
    }

    public MyAlertDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mPositiveListener = listener;
        mBuilder.setPositiveButton(text, listener);
        return this;
    }

    public MyAlertDialog setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
        mNegativeListener = listener;
        mBuilder.setNegativeButton(textRes, listener);
        return this;
    }

    public MyAlertDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mNegativeListener = listener;
        mBuilder.setNegativeButton(text, listener);
        return this;
    }

    public MyAlertDialog setIsCancelable(boolean cancelable) {
        mBuilder.setCancelable(cancelable);
        return this;
    }

    /**
     * Same effect as setIsCancelable: both set the builder flag that controls the Back key and
     * outside taps.
     */
    public MyAlertDialog setCancelable(boolean cancelable) {
        return setIsCancelable(cancelable);
    }

    public MyAlertDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mBuilder.setOnDismissListener(listener);
        return this;
    }

    /**
     * @param autoDismiss false: the buttons only call their listeners and the dialog stays up
     *                    until {@link #dismiss()}
     */
    public MyAlertDialog setAutoDismiss(boolean autoDismiss) {
        mAutoDismiss = autoDismiss;
        return this;
    }

    public MyAlertDialog setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mBuilder.setOnCancelListener(listener);
        return this;
    }

    /**
     * Shows a close icon at the title's end; a tap dismisses the dialog and calls the listener.
     */
    public MyAlertDialog setCloseIcon(boolean show, View.OnClickListener listener) {
        mShowClose = show;
        mCloseListener = listener;
        return this;
    }

    public AlertDialog create() {
        // With the close icon, the subtitle goes into the custom title view and setTitle is
        // skipped. With neither set, the dialog has no title.
        if (mShowClose) {
            mBuilder.setCustomTitle(buildTitleView());
        } else if (mSubTitle != null) {
            mBuilder.setTitle(mSubTitle);
        }
        mDialog = mBuilder.create();
        return mDialog;
    }

    public AlertDialog show() {
        final AlertDialog dialog = create();
        dialog.show();
        // Buttons exist only after show. Replacing their click listeners here skips AlertDialog's
        // built-in dismiss, so pressing a button leaves the dialog open.
        if (!mAutoDismiss) {
            keepOpenOnClick(dialog, DialogInterface.BUTTON_POSITIVE, mPositiveListener);
            keepOpenOnClick(dialog, DialogInterface.BUTTON_NEGATIVE, mNegativeListener);
        }
        return dialog;
    }

    private static void keepOpenOnClick(final AlertDialog dialog, final int which,
                                        final DialogInterface.OnClickListener listener) {
        android.widget.Button button = dialog.getButton(which);
        // getButton gives null for a button that was never set, such as the negative button of a
        // dialog that only has a positive one.
        if (button == null) {
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the same dialog and which constant that AlertDialog would pass, so
                    // the listener can close the dialog itself.
                    listener.onClick(dialog, which);
                }
            }
        });
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Title row: the subtitle in bold 17 sp, centred across the full width, with a 24 dp close
     * icon overlaid at the end. Padding is 16 dp on the top and sides and none below, so the body
     * follows directly.
     */
    private View buildTitleView() {
        int pad = DpUtil.dip2px(mContext, 16);
        FrameLayout layout = new FrameLayout(mContext);
        layout.setPadding(pad, pad, pad, 0);
        TextView title = new TextView(mContext);
        title.setText(mSubTitle);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        layout.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ImageView close = new ImageView(mContext);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setContentDescription("close");
        int size = DpUtil.dip2px(mContext, 24);
        layout.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog first, so the close listener runs with the dialog already
                // dismissed.
                dismiss();
                if (mCloseListener != null) {
                    mCloseListener.onClick(v);
                }
            }
        });
        return layout;
    }
}
