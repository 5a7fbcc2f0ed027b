/*
 * A loading dialog with a circular progress view, built through the nested Builder. The Builder
 * inflates the layout, looks up the progress and animation views, and copies the back-key listener
 * and cancelable flag into the new dialog. setProgress reaches the circle only once the Builder
 * has wired it, and hide resets progress to zero so the next show starts empty. Back presses first
 * notify the optional listener and then fall through to normal Dialog handling. Each method with a
 * PatchProxy check skips its own body and returns early when PatchProxy reports the call as
 * supported.
 */
package com.cydetec.common.vr.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 加载框
 */
public class LoadingDialogWithAnim extends Dialog {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Last value pushed to the circle. It stays 0 for dialogs made with the constructors directly,
     * because mProgressCircle is then null.
     */
    private float progress;
    private CircleProgressView mProgressCircle;
    private VrLoadingView mLoadingAnim;
    private DialogInterface.OnClickListener mOnBackKeyPressedListener;

    /**
     * Creates a dialog window that uses the default dialog_header theme.
     * <p/>
     * The supplied {@code context} is used to obtain the window manager and
     * base theme used to present the dialog.
     *
     * @param context the context in which the dialog should run
     */
    public LoadingDialogWithAnim(Context context) {
        super(context);
    }

    /* (non-Javadoc)
     * @see android.app.Dialog#Dialog(android.content.Context, int)
     */
    public LoadingDialogWithAnim(Context context, int theme) {
        super(context, theme);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        if (PatchProxy.proxy(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 5929, new Class[]{float.class}, Void.TYPE).isSupported) {
            return;
        }
        // The comparison skips redundant redraws, so calling with 0.4 twice lays out only once.
        // Without a circle the field is not updated either, so getProgress keeps returning the old
        // value.
        if (mProgressCircle != null && this.progress != progress) {
            this.mProgressCircle.setProgress(progress);
            this.mProgressCircle.requestLayout();
            this.mProgressCircle.invalidate();
            this.progress = progress;
        }
    }

    @Override
    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5930, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Resetting first means a dialog hidden at 0.8 reopens at 0 instead of showing stale
        // progress. When progress is already 0 this call changes nothing.
        setProgress(0);
        super.hide();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5931, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The listener runs on every back press, even when the dialog is not cancelable, which is
        // the Builder default. super.onBackPressed then cancels the dialog only if it is
        // cancelable.
        if (mOnBackKeyPressedListener != null) {
            mOnBackKeyPressedListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
        }
        super.onBackPressed();
    }

    public static class Builder {

        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;
        /**
         * Defaults to false, so unless setCancelable(true) is called, the back key does not
         * dismiss the dialog and only the listener reacts.
         */
        private boolean cancelable = false;
        private View contentView;
        private DialogInterface.OnClickListener mOnBackKeyPressedListener;

        public Builder(Context context) {
            this.context = context;
        }

        public LoadingDialogWithAnim.Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public LoadingDialogWithAnim.Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public LoadingDialogWithAnim.Builder setOnBackKeyPressedListener(DialogInterface.OnClickListener listener) {
            this.mOnBackKeyPressedListener = listener;
            return this;
        }

        public LoadingDialogWithAnim build() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5932, new Class[0], LoadingDialogWithAnim.class);
            if (proxyResult.isSupported) {
                return (LoadingDialogWithAnim) proxyResult.result;
            }
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The listener is written straight into the dialog's private field, which the nested
            // class may access.
            LoadingDialogWithAnim loadingDialog = new LoadingDialogWithAnim(this.context, com.cydetec.common.vr.R.style.CLLoadingDialog);
            loadingDialog.mOnBackKeyPressedListener = mOnBackKeyPressedListener;
            View layout = inflater.inflate(com.cydetec.common.vr.R.layout.cl_loading_with_anim, null);
            // These ids must exist in the inflated layout. Otherwise the fields stay null and
            // setProgress does nothing.
            loadingDialog.mProgressCircle = (CircleProgressView) layout.findViewById(com.cydetec.common.vr.R.id.progress_circle);
            loadingDialog.mLoadingAnim = (VrLoadingView) layout.findViewById(com.cydetec.common.vr.R.id.loading_anim);
            loadingDialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            loadingDialog.setContentView(layout);
            loadingDialog.setCancelable(cancelable);
            return loadingDialog;
        }
    }
}
