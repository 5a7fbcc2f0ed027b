/*
 * Shows a modal dialog with an optional title, a description and up to two buttons, all taken from
 * the fragment's arguments. The nested Builder writes these texts into a Bundle under fixed keys,
 * and onCreateView reads them back through the private getters, hiding each part that is empty.
 * The button listener is kept only in a field, never in the arguments. show() swaps out any
 * fragment already added under the same tag before adding this one.
 */
package com.belbetra.facedetection.view;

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

import com.belbetra.facedetection.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class FaceCommonDialog extends DialogFragment {

    ButtonListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both window changes happen here, before the fragment's view becomes the dialog's
        // content. Removing the title frame and making the background transparent means only the
        // inflated layout is drawn.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View contentView = inflater.inflate(R.layout.face_dialog_common, null);

        TextView tvTitle = contentView.findViewById(R.id.tv_title);
        TextView tvDes = contentView.findViewById(R.id.tv_des);
        TextView tvLeft = contentView.findViewById(R.id.tv_left);
        TextView tvRight = contentView.findViewById(R.id.tv_right);
        View viewline = contentView.findViewById(R.id.view_line);

        // Together with the key listener below, which consumes every back-key event, this leaves
        // the buttons as the only way for the user to close the dialog.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        // The getters return "" for a missing, null or empty value, so an absent title hides the
        // title row instead of showing a blank one.
        if (TextUtils.isEmpty(getTitle())) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(getTitle());
        }

        // The description view is never hidden; with no "desc" argument it just shows empty text.
        tvDes.setText(getDesc());

        if (TextUtils.isEmpty(getLeftText())) {
            tvLeft.setVisibility(View.GONE);
        } else {
            tvLeft.setVisibility(View.VISIBLE);
            tvLeft.setText(getLeftText());
        }

        if (TextUtils.isEmpty(getRightText())) {
            tvRight.setVisibility(View.GONE);
        } else {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(getRightText());
        }

        // The divider shows only when both buttons are visible. For example, leftText "Cancel"
        // with a null rightText hides the right button and the divider, so the left button stands
        // alone.
        if (!TextUtils.isEmpty(getLeftText()) && !TextUtils.isEmpty(getRightText())) {
            viewline.setVisibility(View.VISIBLE);
        } else {
            viewline.setVisibility(View.GONE);
        }

        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the handler stops here, so the dialog stays
                // open and no callback runs.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // The dialog is dismissed before the callback runs. With no listener set, for
                // instance after the fragment is recreated, a click only dismisses it.
                dismiss();
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // Same order as the left button: the dialog is dismissed first, and onRightClick
                // runs only if a listener was set.
                dismiss();
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
        return contentView;
    }

    /**
     * Each getter reads one key from the arguments and falls back to "" when there are no
     * arguments or the value is null or empty, so callers never receive null.
     */
    private String getTitle() {
        String title = "";
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("title"))) {
            title = getArguments().getString("title");
        }
        return title;
    }

    private String getDesc() {
        String desc = "";
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("desc"))) {
            desc = getArguments().getString("desc");
        }
        return desc;
    }

    private String getLeftText() {
        String leftText = "";
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("leftText"))) {
            leftText = getArguments().getString("leftText");
        }
        return leftText;
    }

    private String getRightText() {
        String rightText = "";
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("rightText"))) {
            rightText = getArguments().getString("rightText");
        }
        return rightText;
    }

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Removing and adding in one transaction means two dialogs with the same tag are never
        // stacked. commitAllowingStateLoss does not throw after the activity has saved its state,
        // but the change may then be lost on restore.
        FragmentTransaction ft = manager.beginTransaction();
        if (manager.findFragmentByTag(tag) != null) {
            ft.remove(manager.findFragmentByTag(tag));
        }
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * There is no setter for title here, so build() stores a null title and the dialog shows no
     * title unless code in this package assigns the field directly.
     */
    public static class Builder {
        String title;
        String desc;
        String leftText;
        String rightText;
        private ButtonListener listener;

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }


        public Builder setListener(ButtonListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Null texts are stored as null and turned into "" by the getters. The listener is passed
         * on only when one was given.
         */
        public FaceCommonDialog build() {
            FaceCommonDialog dialog = new FaceCommonDialog();
            Bundle args = new Bundle();
            args.putString("title", title);
            args.putString("desc", desc);
            args.putString("leftText", leftText);
            args.putString("rightText", rightText);
            dialog.setArguments(args);
            if (listener != null) {
                dialog.setListener(listener);
            }
            return dialog;
        }
    }

    /**
     * Both callbacks run after the dialog has already been dismissed.
     */
    public interface ButtonListener {
        void onLeftClick();

        void onRightClick();
    }
}
