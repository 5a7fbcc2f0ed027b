/*
 * Builds and shows a debug dialog for switching backend environments: the API base URL, the IM and
 * content-upload environments, a test-environment flag and the H5 environment. The constructor
 * inflates the layout, fills each control from stored preferences and attaches listeners that
 * write changes straight back to those stores. Choosing a base URL persists it, sets it through
 * BaseUrlManager and restarts the process so the new URL takes effect. show() must be called to
 * display the dialog, and the same instance can be shown again after dismiss().
 */
package com.cydetec.designer.debug.serverselect;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.libcore.base.support.config.AppConfig;
import com.ke.libcore.base.support.config.BaseUrlManager;
import com.ke.libcore.base.support.session.SessionStore;
import com.ke.libcore.core.appconfig.UrlConfig;
import com.ke.libcore.core.store.designer.DesignerPrefs;
import com.ke.libcore.core.store.jinggong.JingGongPrefs;
import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.core.util.ToastUtils;
import com.cydetec.designer.R;

import java.util.ArrayList;
import java.util.List;

public class ServerSelectDialog {
    private LinearLayout layout;
    private AlertDialog dialog;
    private AlertDialog.Builder builder;
    private EditText et;
    private Activity context;
    private RecyclerView recyclerView;
    /**
     * Either the persisted URL list or five built-in defaults; the confirm button prepends newly
     * entered URLs to it.
     */
    private List<String> serverList;
    private Switch wiperSwitch;
    private Switch citySwitch;
    private CheckBox switchMyH5EnvTest;
    private CheckBox switchMyH5EnvPreOnline;
    private CheckBox switchMyH5EnvOnline;
    /**
     * One listener is shared by the three H5 checkboxes, which act as a mutually exclusive group.
     */
    private CompoundButton.OnCheckedChangeListener switchMyH5EnvListener;

    public ServerSelectDialog(Activity context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.debug_dialog_base_server, null);
        et = layout.findViewById(R.id.et);
        // The edit box starts with the base URL currently in use, so confirming without edits
        // re-applies it and still restarts.
        et.setText(UrlConfig.getBaseUrl());
        wiperSwitch = layout.findViewById(R.id.switch_im);
        wiperSwitch.setChecked(SessionStore.isImOnline());
        wiperSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    LogUtils.error("im选择release环境");
                } else {
                    LogUtils.error("im选择debug环境");
                }
                SessionStore.setImOnline(isChecked);
            }
        });

        // This local variable shadows the field, so the wiperSwitch field keeps pointing at the IM
        // switch.
        Switch wiperSwitch = layout.findViewById(R.id.switch_oss);
        // The initial state is read from UrlConfig, while toggling writes only to JingGongPrefs.
        wiperSwitch.setChecked(!UrlConfig.shouldUseDebugUrl());
        wiperSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    LogUtils.error("内容上传组件选择release环境");
                } else {
                    LogUtils.error("内容上传组件选择debug环境");
                }
                JingGongPrefs.setOssOnline(isChecked);
            }
        });

        citySwitch = layout.findViewById(R.id.switch_test_env);
        // Always starts unchecked, whatever value DesignerPrefs last stored; only toggling it
        // writes a value.
        citySwitch.setChecked(false);
        citySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    LogUtils.error("当前城市为：北京");
                } else {
                    LogUtils.error("当前城市为：虚拟城市");
                }
                DesignerPrefs.setTestEnv(isChecked);
            }
        });

        recyclerView = layout.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        serverList = new ArrayList<>();
        // The defaults are used when no list has been saved or the saved list is empty.
        if (SessionStore.getBaseUrlList() == null || SessionStore.getBaseUrlList().size() == 0) {
            serverList.add("https://api.designer.example/");
            serverList.add("http://test.api.designer.example/");
            serverList.add("http://debug.api.designer.example/");
            serverList.add("http://test4app.api.designer.example/");
            serverList.add("http://preview.api.designer.example/");
        } else {
            serverList = SessionStore.getBaseUrlList();
        }

        // Tapping a row only copies its URL into the edit box; nothing is applied until the button
        // is pressed.
        ServerDialogAdapter adapter = new ServerDialogAdapter(serverList, new ServerDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, String url) {
                et.setText(url);
            }
        });
        recyclerView.setAdapter(adapter);

        Button btn = layout.findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = et.getText().toString().trim();

                // Empty input skips saving and restarting and simply closes the dialog.
                if (!url.isEmpty()) {
                    if (!url.startsWith("http")) {
                        ToastUtils.toast("请输入http://或者https://开头的服务器地址");
                        return;
                    }

                    // A new URL goes to the front of the list and the whole list is persisted, so
                    // it appears first next time; a URL already present is not duplicated or
                    // moved.
                    if (!serverList.contains(url)) {
                        serverList.add(0, url);
                        SessionStore.saveBaseUrlList(serverList);
                    }

                    // The URL must be set before the restart, because the restart ends this
                    // process.
                    BaseUrlManager.setBaseUrl(url);
                    restartAPP(context);
                }

                // Runs even after restartAPP, since the restart is only scheduled at this point.
                dismiss();
            }
        });
        switchMyH5EnvTest = layout.findViewById(R.id.switch_my_h5_test);
        switchMyH5EnvPreOnline = layout.findViewById(R.id.switch_my_h5_preonline);
        switchMyH5EnvOnline = layout.findViewById(R.id.switch_my_h5_online);
        initMyH5EnvCheckBox();
    }

    /**
     * Relaunches the app by loading the splash activity by name, scheduling it with the alarm
     * service and then ending the process. If the class cannot be found, the stack trace is
     * printed and no restart happens, although the base URL has already been set.
     */
    private void restartAPP(Activity context) {
        ToastUtils.toast("正在重启，请等待……");
        try {
            Class<?> splashActivityClass = Class.forName("com.cydetec.designer.activity.splash.SplashActivity");
            if (splashActivityClass == null) {
                return;
            }
            Intent i = new Intent(context, splashActivityClass);
            // The clear-task flags make the relaunched splash screen start a fresh task instead of
            // stacking on old activities.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, i, PendingIntent.FLAG_ONE_SHOT);
            //退出程序
            AlarmManager mgr = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pendingIntent); //1秒钟后重启应用
            //结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
            context.finish();
            // The process exits 500 ms from now, before the alarm fires at 1000 ms, so the splash
            // screen starts in a new process that reads the updated settings.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.exit(2);
                }
            }, 500);
        } catch (ClassNotFoundException e) {
            // The failure is only printed; the caller still goes on to dismiss the dialog.
            e.printStackTrace();
        }
    }

    public void show() {
        // The dialog is created once and reused, and taps outside it do not close it.
        if (dialog == null) {
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
        // The custom layout is installed on the window after show(), replacing the builder's
        // default content.
        dialog.getWindow().setContentView(layout);
        // Clearing these flags lets the EditText take focus and bring up the soft keyboard, which
        // the next line asks to show.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void initMyH5EnvCheckBox() {
        switchMyH5EnvListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecks are ignored, so the boxes that checkMyH5Env clears do not trigger
                // further writes.
                if (!isChecked) {
                    return;
                }
                // The checked box's id selects the environment to store and then re-syncs the
                // group so only that box stays checked.
                switch (buttonView.getId()) {
                    case R.id.switch_my_h5_test:
                        DesignerPrefs.setH5Env("test");
                        checkMyH5Env("test");
                        break;
                    case R.id.switch_my_h5_preonline:
                        DesignerPrefs.setH5Env("preonline");
                        checkMyH5Env("preonline");
                        break;
                    case R.id.switch_my_h5_online:
                        DesignerPrefs.setH5Env("online");
                        checkMyH5Env("online");
                        break;
                    default:
                }
            }
        };
        switchMyH5EnvTest.setOnCheckedChangeListener(switchMyH5EnvListener);
        switchMyH5EnvPreOnline.setOnCheckedChangeListener(switchMyH5EnvListener);
        switchMyH5EnvOnline.setOnCheckedChangeListener(switchMyH5EnvListener);
        // This runs after the listeners are attached, so the initial check also stores its value.
        // For example, with no stored env in a debug build, the test box is checked and "test" is
        // saved.
        checkMyH5Env(DesignerPrefs.getH5Env());
    }

    private void checkMyH5Env(String env) {
        // All three boxes are cleared first, so at most one ends up checked.
        switchMyH5EnvTest.setChecked(false);
        switchMyH5EnvPreOnline.setChecked(false);
        switchMyH5EnvOnline.setChecked(false);
        if ("test".equals(env)) {
            switchMyH5EnvTest.setChecked(true);
        } else if ("preonline".equals(env)) {
            switchMyH5EnvPreOnline.setChecked(true);
        } else if ("online".equals(env)) {
            switchMyH5EnvOnline.setChecked(true);
        } else {
            // Any other or missing value falls back to test in debug builds and to online
            // otherwise.
            if (AppConfig.isDebug) {
                switchMyH5EnvTest.setChecked(true);
            } else {
                switchMyH5EnvOnline.setChecked(true);
            }
        }
    }
}
