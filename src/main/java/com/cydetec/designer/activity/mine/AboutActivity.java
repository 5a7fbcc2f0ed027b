/*
 * Shows the about screen with a title and the app version, and hides an entry to a debug screen
 * behind repeated taps on the app icon. onCreate builds the views and the password-confirm
 * listener. onClick counts icon taps and, from the twentieth tap on, shows a password dialog whose
 * confirm button uses that listener. The dialog's content view is kept in a field so the shared
 * confirm listener reads the text from the dialog shown most recently.
 */
package com.cydetec.designer.activity.mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.libcore.base.MyApplication;
import com.ke.libcore.base.support.base.BaseActivity;
import com.ke.libcore.core.ui.dialog.DialogHelper;
import com.ke.libcore.core.util.DeviceUtils;
import com.ke.libcore.core.util.ToastUtils;
import com.ke.libcore.core.widget.TitleBar;
import com.ke.libcore.support.route.RouteUrls;
import com.cydetec.designer.R;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Robust hot-fix hook, as in the other classes: when a loaded patch handles a method through
     * PatchProxy, the method returns before its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TitleBar titleBar;
    private ImageView mIcon;
    /**
     * Counts icon taps for the life of the activity and is never reset, so once it reaches 20
     * every further tap opens the dialog again.
     */
    private int mIconClickCount;

    /**
     * Content view of the latest password dialog; it is null until the first dialog is shown.
     */
    private View mDialogContentView;
    private DialogInterface.OnClickListener mPwdConfirmInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6476, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.mine_about);
        TextView version = (TextView) findViewById(R.id.version);
        version.setText("Version " + DeviceUtils.getVersionName(MyApplication.getApp()));

        mIcon = findViewById(R.id.iv_icon);
        mIcon.setOnClickListener(this);

        // Created once here and shared by every dialog shown from onClick, which is why it reads
        // the field mDialogContentView instead of holding on to one view.
        mPwdConfirmInterface = new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 6478, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // If no dialog was ever inflated, the click does nothing and the dialog is not
                // dismissed.
                if (null != mDialogContentView) {
                    EditText editText = mDialogContentView.findViewById(R.id.edit_innertest_pwd);
                    // The typed text must equal a fixed string exactly, including case and spaces.
                    // A match opens the debug route; anything else shows an incorrect-password
                    // toast.
                    if (editText != null && editText.getText() != null && "jinggong".equals(editText.getText().toString())) {
                        Router.create(RouteUrls.DEBUG_VIEW).navigate(AboutActivity.this);
                    } else {
                        ToastUtils.toast("密码不正确");
                    }
                    // The dialog closes after either outcome, so retrying after a wrong entry
                    // takes another tap on the icon.
                    dialog.dismiss();
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6477, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (v.getId() == R.id.iv_icon) {
            mIconClickCount ++;
            // Example: taps 1 to 19 only raise the counter; tap 20 and every tap after it inflate
            // a fresh content view and show a new dialog.
            if (mIconClickCount >= 20) {
                mDialogContentView = LayoutInflater.from(this).inflate(R.layout.open_inner_test_activity_dialog_item, null);
                // Cancel only dismisses the dialog; confirm is handled by mPwdConfirmInterface.
                DialogHelper.showDialogWithView(this, "输入密码", mDialogContentView, "取消",
                        new DialogInterface.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                    return;
                                }
                                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 6479, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                    return;
                                }
                                dialog.dismiss();
                            }
                        }, "确定", mPwdConfirmInterface).show();
            }
        }
    }
}
