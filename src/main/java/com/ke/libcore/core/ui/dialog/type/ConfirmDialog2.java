/*
 * Delegate for a confirm dialog built from layout lib_dialog_type1 and style LibCoreDialog, with a
 * title, a message or custom content, and left and right buttons. init binds the views and wires
 * the buttons, and changeWindowParams stretches the window to the display width. Unlike
 * CloseDialog, button clicks never dismiss the dialog; listeners receive the core and must dismiss
 * it themselves. Subclasses provide custom content by overriding getContentView, which is used
 * only when the message is empty.
 */
package com.ke.libcore.core.ui.dialog.type;

import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.libcore.R;
import com.ke.libcore.core.ui.dialog.contract.BaseDialog;
import com.ke.libcore.core.ui.dialog.contract.DialogClickListener;
import com.ke.libcore.core.ui.dialog.contract.DialogCore;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConfirmDialog2 extends BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String mMessage;
    private String mTitle;

    private String leftText;
    private String rightText;

    private DialogClickListener leftListener;
    private DialogClickListener rightListener;

    private DialogCore core;

    /**
     * These stay null until init runs, so the getters below return null before the dialog is
     * created.
     */
    private TextView leftButton, rightButton;
    private LinearLayout buttonLayout;
    private View divider;

    /**
     * 提示信息
     *
     * @param title         标题
     * @param leftButton    左侧按钮文本
     * @param rightButton   右侧按钮文本
     * @param msg           提示信息
     * @param leftListener  左侧按钮监听
     * @param rightListener 右侧按钮监听
     */
    public ConfirmDialog2(String title, String leftButton, String rightButton, String msg,
                          DialogClickListener leftListener,
                          DialogClickListener rightListener) {

        mTitle = title;
        leftText = leftButton;
        rightText = rightButton;

        mMessage = msg;
        this.leftListener = leftListener;
        this.rightListener = rightListener;

    }


    @Override
    public int getViewId() {
        return R.layout.lib_dialog_type1;
    }

    /**
     * Returning null keeps the layout's own content area. ProgressDialog overrides this to supply
     * a view.
     */
    public View getContentView() {
        return null;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }

    public LinearLayout getButtonLayout() {
        return buttonLayout;
    }

    public View getDivider() {
        return divider;
    }

    /**
     * Calling this before init dereferences null fields. Passing true shows the button row but
     * hides the divider and the right button, leaving only the left button. Passing false hides
     * the whole row.
     */
    public void setButtonsVisible(boolean isVisible) {
        if (PatchProxy.proxy(new Object[]{isVisible ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 1292, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported)
            return;
        if (isVisible) {
            buttonLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
        } else {
            buttonLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void init(View dialogView) {
        if (PatchProxy.proxy(new Object[]{dialogView}, this, changeQuickRedirect, false, 1293, new Class[]{View.class}, Void.TYPE).isSupported)
            return;
        leftButton = (TextView) dialogView.findViewById(R.id.tv_left_btn);
        rightButton = (TextView) dialogView.findViewById(R.id.tv_right_btn);
        buttonLayout = (LinearLayout) dialogView.findViewById(R.id.layout_button);
        divider = dialogView.findViewById(R.id.divider);

        if (!TextUtils.isEmpty(mTitle)) {
            ((TextView) dialogView.findViewById(R.id.tv_title)).setVisibility(View.VISIBLE);
            ((TextView) dialogView.findViewById(R.id.tv_title)).setText(mTitle);
        } else {
            dialogView.findViewById(R.id.tv_title).setVisibility(View.GONE);
        }

        // Both texts must be non-empty to show the left button. For example, with left "" and
        // right "OK", the left button and the divider are hidden and only OK remains.
        if (!TextUtils.isEmpty(leftText) && !TextUtils.isEmpty(rightText)) {
            leftButton.setText(leftText);

            // 点击取消按钮监听
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1295, new Class[]{View.class}, Void.TYPE).isSupported)
                        return;
                    if (leftListener != null) {
                        leftListener.onDialogClick(v, core);
                    }
                }

            });
        } else {
            leftButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        // The right button is always shown and wired, and its text is set even when it is null or
        // empty.
        rightButton.setText(rightText);

        // 点击确定按钮监听
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1296, new Class[]{View.class}, Void.TYPE).isSupported)
                    return;
                if (rightListener != null) {
                    rightListener.onDialogClick(v, core);
                }
            }
        });


        // A non-empty message takes priority over custom content. ProgressDialog passes "" so the
        // content branch runs. getContentView is called twice, once for the check and once for the
        // view that is added, and an overriding method may build a new view on each call.
        if (!TextUtils.isEmpty(mMessage)) {
            ((TextView) dialogView.findViewById(R.id.tv_message)).setText(mMessage);
        } else if (getContentView() != null) {
            ((LinearLayout) dialogView.findViewById(R.id.ll_content)).removeAllViews();
            ((LinearLayout) dialogView.findViewById(R.id.ll_content)).addView(getContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void changeWindowParams(Window window) {
        if (PatchProxy.proxy(new Object[]{window}, this, changeQuickRedirect, false, 1294, new Class[]{Window.class}, Void.TYPE).isSupported)
            return;
        // The base changes are applied first, then the width is overridden. The width becomes the
        // display width in pixels; the height is left as it was.
        super.changeWindowParams(window);
        Display d = window.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕
        window.setAttributes(p);
    }

    @Override
    public void setCore(DialogCore showCore) {
        core = showCore;
    }

    /**
     * Because this is not -1, DialogBuilder uses the themed constructor for this delegate.
     */
    @Override
    public int getDialogStyle() {
        return R.style.LibCoreDialog;
    }

}
