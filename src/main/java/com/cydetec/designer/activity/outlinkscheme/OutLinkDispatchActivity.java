/*
 * Receives external links. It stores the incoming intent's data URI in the OutLinkOpenLinkManager
 * singleton and then picks a route. When the app is already running (this activity is not the task
 * root), it opens the link at once; otherwise it starts SplashActivity and leaves the URI
 * registered. In both cases it finishes itself.
 */
package com.cydetec.designer.activity.outlinkscheme;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ke.libcore.base.support.base.BaseActivity;
import com.cydetec.designer.activity.splash.SplashActivity;

/**
 * 外链跳转中介类
 */
public class OutLinkDispatchActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration has to happen before the branch, because needOpenOutLink only reads what
        // checkSchemeUrl stored.
        checkSchemeUrl();
        //应用已在运行时，直接打开外链并关闭本页面
        if (!isTaskRoot()) {
            //存在待打开的外链时打开
            if (OutLinkOpenLinkManager.getInstance().needOpenOutLink()) {
                OutLinkOpenLinkManager.getInstance().openOutLinkUrl(this);
            }
            finish();
        }else{
        //启动流程走到SplashActivity
            Intent intent = new Intent(this, SplashActivity.class);
            // On a cold start the URI is not opened here; it stays pending in the manager.
            startActivity(intent);
            finish();
        }
    }

    /**
     * 注册外链地址
     */
    private void checkSchemeUrl() {
        Intent intent = getIntent();
        // An intent without data leaves any URI registered earlier in place.
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                OutLinkOpenLinkManager.getInstance().registerOutLinkUrl(uri);
            }
        }
    }
}
