/*
 * A ConfirmDialog2 whose content area is an inflated progress bar with a text label, used in place
 * of a message. setProgress updates both views once the dialog has been built.
 */
package com.ke.libcore.core.ui.dialog.type;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ke.libcore.R;
import com.ke.libcore.core.ui.dialog.contract.DialogClickListener;
import com.ke.libcore.core.util.UiUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ProgressDialog extends ConfirmDialog2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ProgressBar progressBar;
    private TextView progressText;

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
    public ProgressDialog(String title, String leftButton, String rightButton, String msg,
                          DialogClickListener leftListener,
                          DialogClickListener rightListener) {
        super(title, leftButton, rightButton, msg, leftListener, rightListener);
    }


    /**
     * The value goes to the bar unchanged and into the text as "<progress>%", for example 42
     * becomes "42%" inside the lib_update_download_progress format. Before the content view
     * exists, only the string is formatted and nothing on screen changes.
     */
    public void setProgress(int progress) {
        if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 1303, new Class[]{Integer.TYPE}, Void.TYPE).isSupported)
            return;
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        String progressTxt = String.format(UiUtils.getString(R.string.lib_update_download_progress), progress + "%");
        if (progressText != null) {
            progressText.setText(progressTxt);
        }
    }


    @Override
    public View getContentView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1304, new Class[0], View.class);
        if (result.isSupported)
            return (View) result.result;
        // Each call inflates a new layout and points the fields at it. ConfirmDialog2.init calls
        // this twice, so the fields end up on the second view, which is the one added to the
        // dialog.
        View inflate = UiUtils.getInflater().inflate(R.layout.lib_dialog_progress, null);
        progressText = (TextView) inflate.findViewById(R.id.tvProgress);
        progressBar = (ProgressBar) inflate.findViewById(R.id.barProgress);
        return inflate;
    }
}
