/*
 * Shows two rules entries, the privacy policy and the service agreement, under a titled bar.
 * Tapping either entry opens its fixed web page through SchemeRouter, with this activity as the
 * context. Each click handler first lets the analytics bridge or a Robust patch stop it, as in the
 * other screens.
 */
package com.cydetec.designer.activity.mine;

import android.os.Bundle;
import android.view.View;

import com.ke.libcore.base.support.base.BaseActivity;
import com.ke.libcore.core.widget.TitleBar;
import com.ke.libcore.support.route.SchemeRouter;
import com.cydetec.designer.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RulesActivity extends BaseActivity {

    /**
     * Robust hot-fix hook; a loaded patch can take over onCreate or either click handler before
     * their bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    TitleBar mTitleBar;
    View mPrivacy;
    View mService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6480, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rules_activity);
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.mine_rules);
        // Both views must exist in rules_activity, because their listeners are set without a null
        // check.
        mPrivacy = findViewById(R.id.rules_privacy);
        mService = findViewById(R.id.rules_service);
        mPrivacy.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click ends without opening the page.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6481, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Opens the privacy policy page at a fixed https address; SchemeRouter decides how
                // that address is displayed.
                SchemeRouter.openScheme(RulesActivity.this, "https://m.home-design.example/subject/privacy.h5");
            }
        });

        mService.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6482, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Opens the service agreement page the same way, from its own fixed address.
                SchemeRouter.openScheme(RulesActivity.this, "https://m.home-design.example/subject/serviceprotocol.h5");
            }
        });
    }
}
