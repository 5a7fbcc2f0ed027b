/*
 * A dialog anchored to the bottom of the screen that hosts a picker's view together with cancel,
 * confirm and title views. The picker hands its view in through a(), which inflates the layout,
 * wires both buttons to this dialog and appends the picker's view; showDialog() then shows it. a()
 * must run before any click, since onClick uses the stored pickerView. Confirm asks the optional
 * listener before dismissing; cancel always dismisses and then notifies the listener.
 */
package com.ke.libcore.base.init;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.libcore.base.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PickerDialog extends Dialog implements View.OnClickListener, org.jaaksi.pickerview.c.c {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mBtnCancel, mTvTitle;
    private TextView confirmButton;
    /**
     * Optional callback; when it is null, confirm dismisses unconditionally and cancel notifies no
     * one.
     */
    protected org.jaaksi.pickerview.c.d listener;
    private org.jaaksi.pickerview.d.a pickerView;
    /**
     * Static, so every PickerDialog shares this value; it is read when a() runs, so a change
     * affects only dialogs set up afterward.
     */
    public static boolean canceledOnTouchOutside = true;//区域以外是否可以取消

    public PickerDialog(Context context) {
        super(context, R.style.dialog_pickerview);
    }

    @Override
    public void a(final org.jaaksi.pickerview.d.a pickerView) {
        if (PatchProxy.proxy(new Object[]{pickerView}, this, changeQuickRedirect, false, 788, new Class[]{org.jaaksi.pickerview.d.a.class}, Void.TYPE).isSupported) {
            return;
        }
        this.pickerView = pickerView;
        // Inflated with the picker view's own context and no parent. The root must be a
        // LinearLayout for the cast and addView below, and the picker view is placed after the
        // layout's existing children.
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(pickerView.als().getContext())
                .inflate(R.layout.lib_dialog_pickview_defalut, null);
        mBtnCancel = (TextView) contentView.findViewById(R.id.btn_cancel);
        confirmButton = (TextView) contentView.findViewById(R.id.btn_confirm);
        mTvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        mBtnCancel.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        contentView.addView(pickerView.als());

        setCanceledOnTouchOutside(canceledOnTouchOutside);
        setContentView(contentView);

        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.picker_dialog_anim);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and gravity 80 is Gravity.BOTTOM, so
            // the dialog spans the screen width at the bottom and uses the picker_dialog_anim
            // animations.
            window.setLayout(-1, -2);
            window.setGravity(80);
        }
    }

    @Override
    public void showDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 789, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        show();
    }


    @Override
    public void onClick(View view) {
        // A return of 1 from the analytics bridge ends handling before the patch hook and the
        // picker logic run.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 790, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // While pickerView.alr() returns false, both buttons do nothing.
        if (!pickerView.alr()) {
            return;
        }
        if (view == getConfirmView()) {
            org.jaaksi.pickerview.c.d onDialogListener = this.listener;
            // Dismisses only when there is no listener or alp() returns true, then calls
            // pickerView.alt(); if the listener returns false, the dialog stays open and alt() is
            // not called.
            if (onDialogListener == null || onDialogListener.alp()) {
                dismiss();
                pickerView.alt();
            }
        } else if (view == getCancelView()) {
            // Cancel dismisses before the listener runs and does not depend on anything the
            // listener returns.
            dismiss();
            org.jaaksi.pickerview.c.d onDialogListener = this.listener;
            if (onDialogListener != null) {
                onDialogListener.onCancel();
            }
        }
    }

    public View getCancelView() {
        return mBtnCancel;
    }


    public View getConfirmView() {
        return confirmButton;
    }
}
