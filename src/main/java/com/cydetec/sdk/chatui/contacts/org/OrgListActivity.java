/*
 * Shows the member list of one organization. A caller builds the launch intent with an
 * organization name and code, and this screen checks login, shows the trimmed name as the title
 * and places an OrgListFragment for that code into its container. The back button in the title bar
 * closes the screen.
 */
package com.cydetec.sdk.chatui.contacts.org;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.init.ChatUiSdk;

/**
 * 组织列表
 */
@Route("lianjiaim://im/chatui/orgList")
public class OrgListActivity extends ChatUiBaseActivity
        implements View.OnClickListener {
    private static final String EXTRA_ORG_CODE = "com.cydetec.sdk.chatui.contacts.org.orgcode";
    private static final String EXTRA_ORG_NAME = "com.cydetec.sdk.chatui.contacts.org.orgname";

    /**
     * Builds the intent that opens this screen. Both values travel as string extras that init
     * reads back, and only the code decides what the list loads.
     */
    public static Intent getStartIntent(Context context, String orgName, String orgCode) {
        Intent intent = new Intent(context, OrgListActivity.class);
        intent.putExtra(EXTRA_ORG_NAME, orgName);
        intent.putExtra(EXTRA_ORG_CODE, orgCode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_org_list);
        // Login is checked after the layout is set. When it fails, init is not run, so no title,
        // back listener or list fragment is set up.
        if (!ChatUiSdk.checkIsLoginWithToast(this)) {
            return;
        }
        init();
    }

    private void init() {
        Intent intent = getIntent();
        String orgName = intent.getStringExtra(EXTRA_ORG_NAME);
        String orgCode = intent.getStringExtra(EXTRA_ORG_CODE);
        if (StringUtil.isBlanks(orgCode)) {
            finish();
        }
        TextView titleTextView = (TextView) findView(R.id.base_title_center_title);
        titleTextView.setText(StringUtil.trim(orgName));
        findView(R.id.base_title_action_back).setOnClickListener(this);
        OrgListFragment fragment = OrgListFragment.newInstance(orgCode);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.org_list_fragment_container, fragment);
        // Committing with state loss allowed lets the fragment be placed even if the activity
        // state has already been saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        // When the analytics bridge returns 1, the click goes no further.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.base_title_action_back) {
            finish();
        }
    }
}
