/*
 * Builds the settings screen from three views: a back icon, a five-entry menu list and a logout
 * label. Tapping a menu entry opens a scheme route, starts an activity or shows the close-account
 * dialog, depending on the entry's position. Logout goes through LoginManager.logout2, and the
 * activity acts only in that callback, where it posts a LogoutEvent and finishes. The
 * close-account dialog asks for CALL_PHONE and then either sends the user to system settings or
 * dials telNum directly. mProgressDialog is shared between the logout callback and onDestroy, and
 * both of them dismiss it and null it.
 */
package com.cydetec.designer.activity.mine.setting;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.homelink.ljpermission.PermissionHelper;
import com.ke.libcore.base.MyApplication;
import com.ke.libcore.base.support.base.BaseActivity;
import com.ke.libcore.base.support.login.LoginManager;
import com.ke.libcore.base.support.session.SessionStore;
import com.ke.libcore.core.appconfig.UrlConfig;
import com.ke.libcore.core.ui.progress.LoadingDialog;
import com.ke.libcore.core.ui.dialog.DialogHelper;
import com.ke.libcore.core.util.ImageUtils2;
import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.core.util.UiUtils;
import com.ke.libcore.support.event.EventBusHelper;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.route.SchemeRouter;
import com.cydetec.designer.R;
import com.cydetec.designer.activity.main.mine.MineMenuAdapter;
import com.cydetec.designer.activity.main.mine.MineMenuItem;
import com.cydetec.designer.activity.mine.AboutActivity;
import com.cydetec.designer.activity.mine.RulesActivity;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity {
    private ImageView mBackView;
    private ListView mListView;
    private TextView mLogout;
    /**
     * Created only inside the logout callback, so it stays null unless a logout response has
     * arrived.
     */
    private LoadingDialog mProgressDialog;
    /**
     * This number is appended to the close-account prompt and is also the number dialed; if it
     * were empty, the dial branch would return without calling.
     */
    private String telNum="010-12345678";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_setting_activity);
        // This must run after setContentView, because every findViewById lookup in initView needs
        // the inflated layout.
        initView();
    }

    private void initView() {
        mBackView = findViewById(R.id.setting_back);
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        mListView = findViewById(R.id.setting_menu);
        // initMenu sets the adapter on mListView, so it has to come after mListView is assigned,
        // or it would throw a NullPointerException.
        initMenu();
        mLogout = findViewById(R.id.tv_logout);
        mLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request runs asynchronously, and the callback treats every response the same
                // way: it never inspects result before logging the user out locally.
                LoginManager.getInstance().logout2(new LoginManager.LogoutCallback() {
                    @Override
                    public void onLogoutResponse(BaseResultDataInfo<Void> result) {
                        mProgressDialog = new LoadingDialog(SettingActivity.this);
                        if (mProgressDialog != null) {
                            mProgressDialog.show();
                        }
                        // The event is posted as sticky, so subscribers that register after this
                        // activity has finished still receive it.
                        EventBusHelper.postSticky(new LogoutEvent(null));
                        finish();
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                    }
                });

            }
        });
    }

    private void initMenu() {
        MineMenuItem profile = new MineMenuItem(R.drawable.mine_icon_profile, "个人资料", null);
        MineMenuItem about = new MineMenuItem(R.drawable.mine_icon_about, "关于我们", null);
        MineMenuItem rules = new MineMenuItem(R.drawable.mine_icon_rules, "规则中心", null);
        MineMenuItem beiWo = new MineMenuItem(R.drawable.mine_icon_qualification, "示例相关资质", null);
        MineMenuItem closeAccount = new MineMenuItem(R.drawable.mine_icon_close_account, "注销账号", null);

        // Insertion order fixes the indices the click listener switches on: profile 0, about 1,
        // rules 2, beiWo 3, closeAccount 4. Adding or reordering an item means updating that
        // listener to match.
        List<MineMenuItem> list = new ArrayList<>();
        list.add(profile);
        list.add(about);
        list.add(rules);
        list.add(beiWo);
        list.add(closeAccount);

        // The adapter gets the application context rather than this activity.
        MineMenuAdapter adapter = new MineMenuAdapter(MyApplication.getApp(), R.layout.mine_menu_item, list);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The branch is chosen by list position alone, so a position outside 0 to 4 falls
                // through and does nothing.
                if(position==0){
                    SchemeRouter.openScheme(parent.getContext(), UrlConfig.getPersonalEditUrl());
                }else if(position==1){
                    Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
                    SettingActivity.this.startActivity(intent);
                }else if(position==2){
                    Intent intent = new Intent(SettingActivity.this, RulesActivity.class);
                    SettingActivity.this.startActivity(intent);
                }else if(position==3){
                    // If no index config is stored, tapping the qualification entry is silently
                    // ignored.
                    if(SessionStore.getIndexConfig()!=null){
                        SchemeRouter.openScheme(SettingActivity.this, SessionStore.getIndexConfig().beiWoQualifications );
                    }
                }else if(position==4){
                    initCloseAccountDialog();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Shared by the back icon and the system back key, so both simply finish this screen.
     */
    private void goBack() {
        finish();
    }


    /**
     * 注销账号弹窗
     */
    private void initCloseAccountDialog() {
        // The message is the prompt string followed by telNum. The cancel button only closes the
        // dialog, while the call-service button starts the permission flow.
        DialogHelper.showDialogWithTitle(SettingActivity.this, null, UiUtils.getString(R.string.close_account_promt) + telNum,
                UiUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                }, UiUtils.getString(R.string.call_service), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // begin() starts the request asynchronously, and the outer dialog is
                        // dismissed straight after it starts, before onPermissionResult runs.
                        PermissionHelper.with(SettingActivity.this).permissions(Manifest.permission.CALL_PHONE).onResult(new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onPermissionResult(List<String> acceptPermissions, List<String> refusePermissions) {
                                // The call is placed only when no permission was refused; if even
                                // one was refused, an explanation dialog is shown instead.
                                if (refusePermissions != null && refusePermissions.size() > 0) {
                                    //拒绝权限后，弹窗提示
                                    DialogHelper.showDialog(SettingActivity.this, "请到设置中开启电话权限", "取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.dismiss();

                                        }
                                    }, "去设置", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.dismiss();
                                            // Opens the app's system settings page with request
                                            // code 1316 so the user can grant the phone permission
                                            // there.
                                            PermissionHelper.openSettings(SettingActivity.this, 1316);
                                        }
                                    }).show();


                                } else {

                                    if (TextUtils.isEmpty(telNum)) {
                                        return;
                                    }
                                    // The raw telNum is passed through ImageUtils2.normalizeNumber
                                    // and then logged before the URI is built from it.
                                    String tel = ImageUtils2.normalizeNumber(telNum);
                                    LogUtils.error("tel = " + tel);
                                    try {
                                        Uri uri = Uri.parse("tel:" + tel);
                                        if (uri != null) {
                                            LogUtils.error("uri不为空");
                                            // ACTION_CALL places the call without going through
                                            // the dialer's confirmation, which is why CALL_PHONE
                                            // is requested first.
                                            Intent intent = new Intent(Intent.ACTION_CALL, uri);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            SettingActivity.this.startActivity(intent);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(SettingActivity.this,R.string.no_tele_service, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }).begin();
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a progress dialog that is still referenced when the activity is destroyed, so
        // it does not outlive its window.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }


}
