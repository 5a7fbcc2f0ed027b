/*
 * A Dialog with a back-key hook, plus a Builder that collects texts, listeners and visibility
 * flags and turns them into a dialog built from the cl_confirm_dialog layout. create() inflates
 * the layout and shows or hides the title, the two buttons and the message from the collected
 * values. It wires button clicks to the caller's listeners with BUTTON_POSITIVE or
 * BUTTON_NEGATIVE, and copies the back-key listener and cancelable flag onto the dialog. Builder
 * setters may be called in any order before create(), and a later call replaces an earlier value.
 */
package com.cydetec.common.vr.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cydetec.common.vr.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ConfirmDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read by onBackPressed before the default back handling; create() fills it from the Builder,
     * and it can also be set directly on a dialog built another way.
     */
    public DialogInterface.OnClickListener mOnBackKeyPressedListener;

    public ConfirmDialog(Context context) {
        super(context);
    }

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ConfirmDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The listener receives which = -1, the same value as DialogInterface.BUTTON_POSITIVE, so a
     * listener shared with the positive button cannot tell the two apart. super.onBackPressed then
     * cancels only a cancelable dialog, so with setCancelable(false) the listener still runs but
     * the dialog stays open.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5919, new Class[0],
                void.class).isSupported) {
            return;
        }
        if(mOnBackKeyPressedListener!=null){
            mOnBackKeyPressedListener.onClick(this,-1);
        }
        super.onBackPressed();
    }

    /**
     * Holds the values for a dialog. context serves both the string lookups in the int overloads
     * and the dialog construction in create(); each create() call builds a new dialog from a fresh
     * layout.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Context context;
        private String message;
        private String title;
        private View contentView;
        private String positiveButtonText;
        private String negativeButtonText;
        /**
         * By default the dialog is cancelable and both title and message are hidden; the title and
         * message show only after setTitleVisibility(true) or setMessageVisibility(true), even
         * when their text is set.
         */
        private boolean cancelable=true;
        private boolean titleVisibility=false;
        private boolean messageVisibility=false;
        private OnClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;
        private OnClickListener mOnBackKeyPressedListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{Integer.valueOf(message)}, this,
                    changeQuickRedirect, false, 5920, new Class[]{int.class}, Builder.class);
            if (patchResult.isSupported) {
                return (Builder) patchResult.result;
            }
            // getString returns the plain text of the resource, dropping any styling.
            this.message = context.getString(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{Integer.valueOf(title)}, this,
                    changeQuickRedirect, false, 5921, new Class[]{int.class}, Builder.class);
            if (patchResult.isSupported) {
                return (Builder) patchResult.result;
            }
            // getString throws Resources.NotFoundException for an unknown id, as it does in every
            // int overload here.
            this.title = context.getString(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Store a custom content view; create() does not add it to the Dialog.
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }
        /**
         * Handed to the dialog in create(); ConfirmDialog.onBackPressed decides when it fires.
         */
        public Builder setOnBackKeyPressedListener(OnClickListener listener) {
            this.mOnBackKeyPressedListener = listener;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         OnClickListener listener) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{Integer.valueOf(positiveButtonText), listener},
                    this, changeQuickRedirect, false, 5922,
                    new Class[]{int.class, DialogInterface.OnClickListener.class}, Builder.class);
            if (patchResult.isSupported) {
                return (Builder) patchResult.result;
            }
            this.positiveButtonText = context
                    .getString(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * A null text hides the positive button in create(); a non-null text with a null listener
         * shows a button with no click handler.
         */
        public Builder setPositiveButton(String positiveButtonText,OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }


        /**
         * Set the negative button resource and it's listener
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         OnClickListener listener) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{Integer.valueOf(negativeButtonText), listener},
                    this, changeQuickRedirect, false, 5923,
                    new Class[]{int.class, DialogInterface.OnClickListener.class}, Builder.class);
            if (patchResult.isSupported) {
                return (Builder) patchResult.result;
            }
            this.negativeButtonText = context
                    .getString(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }
        /**
         * Applied through Dialog.setCancelable in create(); false stops back-key and outside-touch
         * cancelling but not the back-key listener.
         */
        public Builder setCancelable(boolean cancelable){
            this.cancelable = cancelable;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }
        /**
         * The Boolean is unboxed into the primitive field, so passing null throws
         * NullPointerException.
         */
        public Builder setTitleVisibility(Boolean visibility) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{visibility}, this, changeQuickRedirect, false,
                    5924, new Class[]{Boolean.class}, Builder.class);
            if (patchResult.isSupported) {
                return (Builder) patchResult.result;
            }
            this.titleVisibility = visibility;
            return this;
        }
        public Builder setMessageVisibility(Boolean visibility) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{visibility}, this, changeQuickRedirect, false,
                    5925, new Class[]{Boolean.class}, Builder.class);
            if (patchResult.isSupported) {
                return (Builder) patchResult.result;
            }
            this.messageVisibility = visibility;
            return this;
        }

        public ConfirmDialog create() {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5926,
                    new Class[0], ConfirmDialog.class);
            if (patchResult.isSupported) {
                return (ConfirmDialog) patchResult.result;
            }
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each call creates a new dialog with the CLDialog theme and inflates a fresh layout,
            // so one Builder can produce several independent dialogs.
            final ConfirmDialog dialog = new ConfirmDialog(context,R.style.CLDialog);
            View layout = inflater.inflate(R.layout.cl_confirm_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The title text is set only when the title is visible; when it is hidden, any stored
            // title is unused.
            if (this.titleVisibility) {
                layout.findViewById(R.id.dialog_title).setVisibility(View.VISIBLE);
                ((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
            }else{
                layout.findViewById(R.id.dialog_title).setVisibility(View.GONE);
            }
            if (positiveButtonText != null) {
                ((TextView) layout.findViewById(R.id.btn_dialog_ok))
                        .setText(positiveButtonText);
                // Without a listener, the button keeps its text but receives no click handler
                // here.
                if (positiveButtonClickListener != null) {
                    ((TextView) layout.findViewById(R.id.btn_dialog_ok))
                            .setOnClickListener(new View.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onClick(View v) {
                                    // A return of 1 from AnalyticsEventsBridge.onViewClick ends
                                    // the click before the patch check and before the caller's
                                    // listener.
                                    if(1 == AnalyticsEventsBridge.onViewClick(v,this)){
                                        return;
                                    }
                                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5927,
                                            new Class[]{View.class}, void.class).isSupported) {
                                        return;
                                    }
                                    // Clicking does not dismiss the dialog; the listener receives
                                    // the dialog and BUTTON_POSITIVE and must dismiss it itself if
                                    // needed.
                                    positiveButtonClickListener.onClick(
                                            dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // if no confirm button just hide it
                layout.findViewById(R.id.btn_dialog_ok).setVisibility(View.GONE);
            }
            if (negativeButtonText != null) {
                ((Button) layout.findViewById(R.id.btn_dialog_cancel))
                        .setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.btn_dialog_cancel))
                            .setOnClickListener(new View.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onClick(View v) {
                                    if(1 == AnalyticsEventsBridge.onViewClick(v,this)){
                                        return;
                                    }
                                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5928,
                                            new Class[]{View.class}, void.class).isSupported) {
                                        return;
                                    }
                                    // As with the positive button, but with BUTTON_NEGATIVE; the
                                    // dialog stays open unless the listener dismisses it.
                                    negativeButtonClickListener.onClick(
                                            dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                // if no cancel button just hide it
                layout.findViewById(R.id.btn_dialog_cancel).setVisibility(
                        View.GONE);
            }
            // set the content message
            if (message != null && messageVisibility) {
                ((TextView) layout.findViewById(R.id.dialog_message)).setText(message);
                // Reached only when a message exists and setMessageVisibility(true) was called; if
                // either is missing, the view is hidden.
                layout.findViewById(R.id.dialog_message).setVisibility(View.VISIBLE);
            } else {
                // no message to show, hide the message view
                layout.findViewById(R.id.dialog_message).setVisibility(View.GONE);
            }
            // The Builder's listener, possibly null, replaces the dialog's field; onBackPressed
            // checks it for null before calling it.
            dialog.mOnBackKeyPressedListener = this.mOnBackKeyPressedListener;
            dialog.setContentView(layout);
            // Applied after the content is set up; the dialog is returned unshown, so the caller
            // must call show().
            dialog.setCancelable(this.cancelable);
            return dialog;
        }

    }
}
