/*
 * Screen that shows one organization's member list. getStartIntent packs a display name and an org
 * code into the intent, and onCreate reads them back, sets the title and hosts an OrgListFragment
 * built from the code. The login check runs before any of this, and the title bar's back button
 * closes the screen.
 */
package com.cydetec.sdk.chatui.component.contacts.org;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class OrgListActivity extends ChatUiBaseActivity implements View.OnClickListener {

    /**
     * Both keys are used only by getStartIntent and init, and each must match between the two for
     * its extra to be found.
     */
    private static final String EXTRA_ORG_NAME = "com.cydetec.sdk.chatui.component.contacts.org.orgname";
    private static final String EXTRA_ORG_CODE = "com.cydetec.sdk.chatui.component.contacts.org.orgcode";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * @param orgName 显示组织名
     * @param orgCode 用于请求网络的组织code
     */
    public static Intent getStartIntent(Context context, String orgName, String orgCode) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, orgName, orgCode}, null, changeQuickRedirect, true, 8358, new Class[]{Context.class, String.class, String.class}, Intent.class);
        if (proxyResult.isSupported) {
            return (Intent) proxyResult.result;
        }
        Intent intent = new Intent(context, OrgListActivity.class);
        intent.putExtra(EXTRA_ORG_NAME, orgName);
        intent.putExtra(EXTRA_ORG_CODE, orgCode);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8359, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The layout is set before the login check, so the screen is inflated even when the user
        // is not logged in and init is skipped.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_org_list);
        // When the user is not logged in, the check shows its own toast and init never runs.
        if (!ChatUiSdk.checkIsLoginWithToast(this)) {
            return;
        }
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8360, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final Intent intent = getIntent();

        String orgName = intent.getStringExtra(EXTRA_ORG_NAME);
        String orgCode = intent.getStringExtra(EXTRA_ORG_CODE);
        // A blank or missing org code finishes the activity, because the fragment needs the code
        // to query members.
        if (StringUtil.isBlanks(orgCode)) {
            finish();
        }

        TextView title = (TextView) findView(R.id.base_title_center_title);
        // The trimmed display name becomes the centre title.
        title.setText(StringUtil.trim(orgName));
        findView(R.id.base_title_action_back).setOnClickListener(this);

        // The code reaches the fragment through its arguments, where OrgListFragment reads it
        // again and makes the network request.
        OrgListFragment fragment = OrgListFragment.newInstance(orgCode);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.org_list_fragment_container, fragment);
        // commitAllowingStateLoss lets the transaction go through even after the activity state
        // has been saved. The cost is that the change may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        if (1 == AnalyticsEventsBridge.onViewClick(view, this))
            return;
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8361, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the title back button is handled here; clicks from other ids are ignored.
        if (view.getId() == R.id.base_title_action_back) {
            finish();
        }
    }
}
