/*
 * Version-update prompt: the constructor only stores title, message, skip label, the two listeners
 * and the cancel flag, and init binds them to the update layout's views. Clicking the close image
 * or the skip text calls that button's listener, if set, with the current core, then dismisses
 * through the core. The core comes from setCore and is read at click time, so init may run first,
 * but nothing is dismissed while the core is null.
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
 * 版本更新提示弹窗
 *
 */
public class UpdateClientDialog extends BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected TextView titleView;
    protected TextView contentView;

    protected ImageView mCloseImage;
    protected TextView skipView;

    private String mTitle;
    private String mMessage;
    private String skipText;
    private DialogClickListener skipListener;
    private DialogClickListener closeListener;
    /**
     * Only hides the close image; getCancelable is not overridden, so BaseDialog's true is still
     * reported.
     */
    private boolean mCancelable;
    private DialogCore mShowCore;

    //title  message skiptext skiplistener closelistener cancel
    public UpdateClientDialog(String title, String message, String skipText, DialogClickListener skipDialogClickListener, DialogClickListener closeDialogClickListener, boolean cancelable) {
        this.mTitle = title;
        this.mMessage = message;
        this.skipText = skipText;
        this.skipListener = skipDialogClickListener;
        this.closeListener = closeDialogClickListener;
        this.mCancelable = cancelable;
    }

    @Override
    public int getViewId() {
        return R.layout.lib_dialog_type_update_client;
    }

    @Override
    public void init(View view) {

        // When PatchProxy reports the call as supported, it has been handled there and none of the
        // view setup below runs.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1305, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        titleView = (TextView) view.findViewById(R.id.tv_dialog_title);
        contentView = (TextView) view.findViewById(R.id.tv_dialog_content);
        mCloseImage = (ImageView) view.findViewById(R.id.iv_dialog_close);
        // INVISIBLE rather than GONE keeps the close image's space in the layout.
        if (!mCancelable) {
            mCloseImage.setVisibility(View.INVISIBLE);
        }
        skipView = (TextView) view.findViewById(R.id.tv_dialog_skip);
        // A blank title hides the title view with GONE, so it takes no space.
        if (!StringUtil.isBlanks(mTitle)) {
            titleView.setText(mTitle);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // Blank skip text keeps whatever label the layout defines.
        if (!StringUtil.isBlanks(skipText)) {
            skipView.setText(skipText);
        }
        // No blank check here; a null message shows as empty text.
        contentView.setText(mMessage);
        mCloseImage.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                // A return of 1 from the analytics bridge ends the click here, so neither the
                // listener nor dismiss runs.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1306, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The listener runs before dismiss and receives mShowCore, which is null if
                // setCore was never called.
                if (closeListener != null) {
                    closeListener.onDialogClick(view, mShowCore);
                }
                if (mShowCore != null) {
                    mShowCore.dismiss();
                }
            }
        });

        // Same order as the close handler, but it calls skipListener.
        skipView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1307, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                if (skipListener != null) {
                    skipListener.onDialogClick(view, mShowCore);
                }
                if (mShowCore != null) {
                    mShowCore.dismiss();
                }
            }
        });
    }

    @Override
    public void setCore(DialogCore core) {
        mShowCore = core;
    }
}
