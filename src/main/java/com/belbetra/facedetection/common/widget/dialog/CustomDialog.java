/*
 * Builds a reusable full-screen dialog with a title, content text and either one wide button or a
 * cancel/confirm bar, set up through chained setters that each return the same instance.
 * getInstance keeps one dialog per Activity in a static field. dismiss hides every optional part
 * again and clears that field, so the next getInstance call builds a new dialog. The setters only
 * change text and visibility. The container width and the title alignment are decided at show
 * time, because alignment depends on whether the two-button bar ended up visible.
 */
package com.belbetra.facedetection.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbetra.facedetection.R;
import com.belbetra.facedetection.common.config.AppConfig;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class CustomDialog extends Dialog {

    /**
     * Shared dialog for the Activity stored in its activity field; it is replaced when a different
     * Activity asks for one, and reset() clears it on dismiss.
     */
    private static CustomDialog mInstance;
    private Activity activity;

    private View mDialogView;

    /**
     * 自定义Dialog布局
     */
    private RelativeLayout mRootView;
    private RelativeLayout mContainerView;

    /**
     * 是否允许点击外部，默认允许
     */
    private boolean isCancelable = true;

    /**
     * 关闭按钮
     */
    private ImageView mCloseIV;
    /**
     * 标题、内容相关
     */
    private TextView mTitleTV;
    private TextView mWarnTV;
    private LinearLayout mContainerLL;
    private TextView mContainerTV;
    private TextView mAndContainerTV;

    /**
     * 单个全宽按钮
     */
    private TextView mSingleBtnTV;

    /**
     * 底部两个按钮
     */
    private View mHLineView;
    private LinearLayout mMutiBtnLL;
    private TextView mCancelBtnTV;
    private View mVLineView;
    private TextView mConfirmBtnTV;

    /**
     * 居左、居右按钮
     */
    private TextView mLeftBtnTV;
    private TextView mRightBtnTV;
    private TextView mSingleCompileTV;
    private TextView mSingleWithCompileBtn;

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    /**
     * Double-checked: the outer test skips the lock when the cached dialog already belongs to this
     * Activity, and the inner test stops two threads from both building one. Activity keeps
     * identity equals, so a different Activity object gets a new dialog.
     */
    public static CustomDialog getInstance(Activity activity) {
        if (null == mInstance || !(mInstance.activity.equals(activity))) {
            synchronized (CustomDialog.class) {
                if (null == mInstance || !(mInstance.activity.equals(activity))) {
                    mInstance = new CustomDialog(activity, R.style.face_detect_common_fullscreen_dialog);
                    // Set after construction; getInstance compares against it on every call.
                    mInstance.activity = activity;
                }
            }
        }
        return mInstance;
    }

    private void init(Context context) {
        initDefaultContent(context);
    }

    /**
     * Views are looked up once from the inflated layout and kept in fields. Every setter writes to
     * these fields, so this must run before any of them, which the constructor ensures.
     */
    private void initDefaultContent(Context context) {
        mDialogView = View.inflate(context, R.layout.face_detect_common_custom_dialog, null);
        mRootView = mDialogView.findViewById(R.id.face_detection_common_customdialog_main);
        mContainerView = mDialogView.findViewById(R.id.face_detection_common_customdialog_view);
        mCloseIV = mDialogView.findViewById(R.id.face_detection_common_customdialog_close_iv);
        mTitleTV = mDialogView.findViewById(R.id.face_detection_common_customdialog_title_tv);
        mWarnTV = mDialogView.findViewById(R.id.face_detection_common_customdialog_warn_tv);
        mContainerLL = mDialogView.findViewById(R.id.face_detection_common_custom_dialog_container);
        mContainerTV = mDialogView.findViewById(R.id.face_detection_common_customdialog_container_tv);
        mSingleBtnTV = mDialogView.findViewById(R.id.face_detection_common_customdialog_single_tv);
        mHLineView = mDialogView.findViewById(R.id.face_detection_common_custom_dialog_muti_h_line);
        mMutiBtnLL = mDialogView.findViewById(R.id.face_detection_common_customdialog_muti_ll);
        mCancelBtnTV = mDialogView.findViewById(R.id.face_detection_common_customdialog_cancel_tv);
        mVLineView = mDialogView.findViewById(R.id.face_detection_common_customdialog_muti_l_line);
        mConfirmBtnTV = mDialogView.findViewById(R.id.face_detection_common_customdialog_confirm_tv);
        mLeftBtnTV = mDialogView.findViewById(R.id.face_detection_common_customdialog_btn_left_tv);
        mRightBtnTV = mDialogView.findViewById(R.id.face_detection_common_customdialog_btn_right_tv);
        mAndContainerTV = mDialogView.findViewById(R.id.face_detection_common_customdialog_and_container_tv);
        mSingleCompileTV = mDialogView.findViewById(R.id.face_detection_common_customdialog_single_compile_tv);
        mSingleWithCompileBtn = mDialogView.findViewById(R.id.face_detection_common_customdialog_single_compile_btn);
        setContentView(mDialogView);

        mCloseIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the handler ends without dismissing.
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                dismiss();
            }
        });

        // Runs width and title alignment again once the window is actually shown; show() also does
        // the same right after super.show().
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                applyWidth();
                //需要在判断是否是底部两个按钮后设置才有效
                setTitleGravity();
            }
        });

        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                // isCancelable starts true, so a tap on the root view dismisses unless the flag is
                // turned off.
                if (isCancelable) {
                    dismiss();
                }
            }
        });
    }

    /**
     * 对话框宽度比例，未设置时使用默认值
     */
    private int mWidthPercent = -1;
    /**
     * Fallback passed to AppConfig.getX whenever mWidthPercent is not positive, including its
     * initial -1.
     */
    private int defaultWidthPercent = 630;

    /**
     * Changes only the container's width, truncating the AppConfig.getX result to int; height and
     * margins keep their values from the layout.
     */
    private void applyWidth() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mContainerView.getLayoutParams();
        if (mWidthPercent > 0) {
            layoutParams.width = (int) AppConfig.getInstance().getX(mWidthPercent);
        } else {
            layoutParams.width = (int) AppConfig.getInstance().getX(defaultWidthPercent);
        }
        mContainerView.setLayoutParams(layoutParams);
    }

    @Override
    public void show() {
        // Width and alignment are applied after super.show(), so they use the final visibility
        // left by the builder calls.
        super.show();
        applyWidth();
        //需要在判断是否是底部两个按钮后设置才有效
        setTitleGravity();
    }

    @Override
    public void dismiss() {
        // The close icon and the root tap both call this override, so reset() and the clearing of
        // mInstance follow those dismissals.
        super.dismiss();
        reset();
    }

    /**
     * 复位为默认的隐藏状态
     */
    private void reset() {
        // Hides the optional parts but leaves texts, listeners and the left/right and compile
        // views untouched. Because mInstance is cleared below, getInstance builds a fresh dialog
        // instead of reusing this one.
        mCloseIV.setVisibility(View.GONE);

        mTitleTV.setVisibility(View.GONE);
        //警告文字与标题一并隐藏
        mWarnTV.setVisibility(View.GONE);

        mContainerTV.setVisibility(View.GONE);

        mSingleBtnTV.setVisibility(View.GONE);

        mHLineView.setVisibility(View.GONE);
        mMutiBtnLL.setVisibility(View.GONE);

        mContainerLL.setVisibility(View.GONE);
        // Drops any child views added to the container so they do not carry over.
        mContainerLL.removeAllViews();

        // Clearing the cache drops the static reference to this dialog and, through it, to its
        // Activity.
        mInstance = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is stretched to MATCH_PARENT in both directions, so the visible box size
        // comes from applyWidth on the inner container, not from the window.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    /**
     * 标题相关
     */
    public CustomDialog setTitleText(CharSequence title) {
        // Null or empty text hides the title instead of showing a blank row.
        if (!TextUtils.isEmpty(title)) {
            mTitleTV.setVisibility(View.VISIBLE);
            mTitleTV.setText(title);
        } else {
            mTitleTV.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 不需要关闭按钮
     */
    public CustomDialog hideCloseButton() {
        mCloseIV.setVisibility(View.GONE);
        return this;
    }

    /**
     * 内容相关
     */
    public CustomDialog setContent(CharSequence content) {
        // Non-empty text shows the text view and hides the container layout, so the two never
        // appear together. Empty text hides only the text view and leaves the container as it was.
        if (!TextUtils.isEmpty(content)) {
            mContainerTV.setVisibility(View.VISIBLE);
            mContainerTV.setText(content);

            mContainerLL.setVisibility(View.GONE);
        } else {
            mContainerTV.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 设置确认按钮/取消按钮，并显示，或不显示单个独占长按钮
     */
    public CustomDialog setConfirmText(CharSequence confirmText) {
        // Bar visibility follows only this argument, so whichever of setConfirmText and
        // setCancelText runs last decides it: setConfirmText("OK").setCancelText(null) leaves the
        // bar GONE.
        toggleView(mHLineView, confirmText);
        toggleView(mMutiBtnLL, confirmText);
        if (!TextUtils.isEmpty(confirmText)) {
            mConfirmBtnTV.setText(confirmText);
            // The single wide button is hidden whenever the bar gets a label.
            mSingleBtnTV.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Replaces any previous listener; nothing here dismisses the dialog on click.
     */
    public CustomDialog setConfirmListener(View.OnClickListener listener) {
        mConfirmBtnTV.setOnClickListener(listener);
        return this;
    }

    public CustomDialog setCancelText(CharSequence cancelText) {
        // Same rules as setConfirmText, with the same dependence on call order.
        toggleView(mHLineView, cancelText);
        toggleView(mMutiBtnLL, cancelText);
        if (!TextUtils.isEmpty(cancelText)) {
            mCancelBtnTV.setText(cancelText);
            mSingleBtnTV.setVisibility(View.GONE);
        }
        return this;
    }

    public CustomDialog setCancelListener(View.OnClickListener listener) {
        mCancelBtnTV.setOnClickListener(listener);
        return this;
    }

    /**
     * Because this reads the bar's visibility, it runs from show() and not from the setters, after
     * all of them have had their effect.
     */
    private void setTitleGravity() {
        //有两个按钮时，标题要居中
        if (mMutiBtnLL.getVisibility() == View.VISIBLE) {
            mTitleTV.setGravity(Gravity.CENTER_HORIZONTAL);
            mWarnTV.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            mTitleTV.setGravity(Gravity.LEFT);
            mWarnTV.setGravity(Gravity.LEFT);
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, and both give GONE.
     */
    private void toggleView(View view, CharSequence title) {
        view.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }
}
