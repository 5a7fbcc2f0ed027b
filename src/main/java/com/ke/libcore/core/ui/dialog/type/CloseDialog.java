/*
 * Delegate for a dialog with an optional title, a message, a close icon and a skip button, built
 * from layout lib_dialog_type2. DialogHelper calls init with the inflated view and then setCore
 * with itself. Both click handlers read the core at click time, so they work even though setCore
 * runs after init. Each click runs its own listener first and then dismisses through the core.
 */
package com.ke.libcore.core.ui.dialog.type;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.libcore.R;
import com.ke.libcore.core.ui.dialog.contract.BaseDialog;
import com.ke.libcore.core.ui.dialog.contract.DialogClickListener;
import com.ke.libcore.core.ui.dialog.contract.DialogCore;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 弹框的关闭样式
 */
@SuppressWarnings("unused")
public class CloseDialog extends BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 标题内容
    private String mTitle;
    // 提示内容
    private String mMessage;
    // 跳过文本
    private String skipText;
    // 跳过后事件
    private DialogClickListener skipListener;
    // 关闭后事件
    private DialogClickListener closeListener;

    // UI对象
    protected TextView titleView;
    protected TextView messageView;
    protected ImageView mCloseImage;
    protected TextView skipButton;

    /**
     * Set by setCore after init. If it is never set, clicks still call the listeners but do not
     * dismiss the dialog.
     */
    private DialogCore mShowCore;


    public CloseDialog(String title, String message, String skipText, DialogClickListener skipListener, DialogClickListener closeListener) {
        mTitle = title;
        mMessage = message;

        this.skipText = skipText;
        this.skipListener = skipListener;
        this.closeListener = closeListener;

    }

    @Override
    public int getViewId() {
        return R.layout.lib_dialog_type2;
    }

    @Override
    public void init(View dialogView) {
        if (PatchProxy.proxy(new Object[]{dialogView}, this, changeQuickRedirect, false, 1297, new Class[]{View.class}, Void.TYPE).isSupported)
            return;
        titleView = (TextView) dialogView.findViewById(R.id.tv_dialog_title);
        messageView = (TextView) dialogView.findViewById(R.id.tv_dialog_content);
        mCloseImage = (ImageView) dialogView.findViewById(R.id.iv_dialog_close);
        skipButton = (TextView) dialogView.findViewById(R.id.tv_dialog_skip);

        // When StringUtil.isBlanks reports the title, the title view is set to GONE, so no empty
        // space is left where it would be.
        if (!StringUtil.isBlanks(mTitle)) {
            titleView.setText(mTitle);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // Otherwise the skip button keeps whatever text the layout defines.
        if (!StringUtil.isBlanks(skipText)) {
            skipButton.setText(skipText);
        }

        // The message is set without any check, even when it is null or empty.
        messageView.setText(mMessage);


        mCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click stops here, so neither the
                // listener nor the dismiss runs.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1298, new Class[]{View.class}, Void.TYPE).isSupported)
                    return;
                // The listener receives the core and runs while the dialog is still showing. The
                // dismiss below follows whether or not a listener exists.
                if (closeListener != null) {
                    closeListener.onDialogClick(v, mShowCore);
                }
                if (mShowCore != null) {
                    mShowCore.dismiss();
                }
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1299, new Class[]{View.class}, Void.TYPE).isSupported)
                    return;
                if (skipListener != null) {
                    skipListener.onDialogClick(v, mShowCore);
                }
                if (mShowCore != null) {
                    mShowCore.dismiss();
                }
            }
        });

    }

    @Override
    public void setCore(DialogCore showCore) {
        mShowCore = showCore;
    }
}
