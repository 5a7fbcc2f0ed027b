/*
 * Shows a modal message dialog with up to two buttons as a DialogFragment. DialogBuilder writes
 * the texts into the arguments Bundle and hands the click listener over as a plain field;
 * onCreateView reads the texts back through getters that turn a missing or empty value into a
 * default, and hides the title and each button whose text is empty. The back key, outside taps and
 * cancel are all blocked, so a button click is the only way the user closes it. show replaces any
 * fragment already under the same tag.
 */
package com.prinotix.ocr.view;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.prinotix.ocr.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class OCRCommonDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //背景透明
        getDialog().setCancelable(false);//不可取消
        getDialog().setCanceledOnTouchOutside(false);//点击外部不关闭
        // Returning true consumes the back key; every other key returns false and gets default
        // handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) { //是否是返回键
                    return true;   //拦截 KEYCODE_BACK
                }
                return false;
            }
        });
        View view = inflater.inflate(R.layout.dialog_common, null);
        TextView titleView = view.findViewById(R.id.tv_title);
        TextView desView = view.findViewById(R.id.tv_des);
        TextView leftView = view.findViewById(R.id.tv_left);
        TextView rightView = view.findViewById(R.id.tv_right);
        View lineView = view.findViewById(R.id.view_line);
        if (TextUtils.isEmpty(getTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(getTitle());
        }
        // The description has no hide branch, so with no desc its view stays visible and shows an
        // empty string.
        desView.setText(getDesc());
        if (TextUtils.isEmpty(getLeftText())) {
            leftView.setVisibility(View.GONE);
        } else {
            leftView.setVisibility(View.VISIBLE);
            leftView.setText(getLeftText());
        }
        if (TextUtils.isEmpty(getRightText())) {
            rightView.setVisibility(View.GONE);
        } else {
            rightView.setVisibility(View.VISIBLE);
            rightView.setText(getRightText());
        }
        if (!TextUtils.isEmpty(getLeftText()) && !TextUtils.isEmpty(getRightText())) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }
        // getRightTextColor never returns empty, so this branch always runs; an unparseable color
        // makes Color.parseColor throw IllegalArgumentException while the view is built.
        if (!TextUtils.isEmpty(getRightTextColor())) {
            rightView.setTextColor(Color.parseColor(getRightTextColor()));
        }
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click stops here: the dialog stays open
                // and no callback runs.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // The dialog is dismissed before the callback runs. The listener lives in a
                // field, not in the arguments, so a recreated fragment has none and the click
                // only closes the dialog.
                dismiss();
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                dismiss();
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
        return view;
    }

    /**
     * This and the next three getters return "" when there are no arguments or the stored value is
     * null or empty, so the view code never gets null.
     */
    private String getTitle() {
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("title"))) {
            return getArguments().getString("title");
        } else {
            return "";
        }
    }

    private String getDesc() {
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("desc"))) {
            return getArguments().getString("desc");
        } else {
            return "";
        }
    }

    private String getLeftText() {
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("leftText"))) {
            return getArguments().getString("leftText");
        } else {
            return "";
        }
    }

    private String getRightText() {
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("rightText"))) {
            return getArguments().getString("rightText");
        } else {
            return "";
        }
    }

    /**
     * Unlike the text getters, a missing color falls back to #3072F6 rather than "".
     */
    private String getRightTextColor() {
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("rightTextColor"))) {
            return getArguments().getString("rightTextColor");
        } else {
            return "#3072F6";
        }
    }

    public void setListener(DialogClickListener listener) {
        this.listener = listener;
    }

    public interface DialogClickListener {
        void onLeftClick();

        void onRightClick();
    }

    /**
     * Set by the builder or setListener; when null, either button only dismisses.
     */
    DialogClickListener listener;

    /**
     * Each setter returns the builder for chaining; unset fields stay null, and the dialog's
     * getters treat them as empty.
     */
    public static class DialogBuilder {

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public DialogBuilder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public DialogBuilder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public DialogBuilder setRightTextColor(String rightTextColor){
            this.rightTextColor = rightTextColor;
            return this;
        }

        public DialogBuilder setListener(DialogClickListener listener) {
            this.listener = listener;
            return this;
        }

        String title;
        String desc;
        String leftText;
        String rightText;
        String rightTextColor;
        private DialogClickListener listener;

        /**
         * Each call makes a new dialog with its own Bundle, so one builder can create several
         * dialogs that share the same listener instance.
         */
        public OCRCommonDialog create() {
            OCRCommonDialog dialog = new OCRCommonDialog();
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("desc", desc);
            bundle.putString("leftText", leftText);
            bundle.putString("rightText", rightText);
            bundle.putString("rightTextColor", rightTextColor);

            dialog.setArguments(bundle);
            if (listener != null) {
                dialog.setListener(listener);
            }
            return dialog;
        }

        /**
         * Goes through the overridden show below, so an older dialog under the same tag is
         * removed.
         */
        public void show(FragmentManager fragmentManager, String tag) {
            create().show(fragmentManager, tag);
        }

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        if (manager.findFragmentByTag(tag) != null) {
            //移除旧的fragment
            ft.remove(manager.findFragmentByTag(tag));
        }
        ft.add(this, tag);
        //IllegalStateException: Can not perform this action after onSaveInstanceState
        ft.commitAllowingStateLoss();
    }
}
