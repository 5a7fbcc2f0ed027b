/*
 * Host screen for a conversation's detail page. It reads the conversation id from its start
 * intent, and if the id is missing or zero it shows a short error toast and closes. Otherwise it
 * places CommonConvDetailFragment in its container, passing the full extras bundle. The title bar
 * gets a fixed title and a back button that finishes the activity, and each resume reports the
 * person conversation-detail page to the SDK's page state manager.
 */
package com.cydetec.sdk.chatui.conv.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.action.PageInfo;
import com.cydetec.sdk.im.bean.ConvBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CommonConvDetailActivity extends ChatUiBaseActivity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mTitleTextView;
    private long mConvId;
    private CommonConvDetailFragment mFragment;
    private ConvBean mConvBean;

    /**
     * Builds the launch intent. Its extra keys must match the ones onCreate reads, and the base
     * profile URL is never read by the activity itself; it reaches the fragment only through the
     * extras bundle.
     */
    public static Intent getStartIntent(Context context, ConvBean convBean, String baseProfileUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, convBean, baseProfileUrl}, null, changeQuickRedirect, true, 11045, new Class[]{Context.class, ConvBean.class, String.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = new Intent(context, CommonConvDetailActivity.class);
        intent.putExtra("com.cydetec.sdk.chatui.conv.common.convId", convBean.convId);
        intent.putExtra("com.cydetec.sdk.chatui.conv.common.baseprofileurl", baseProfileUrl);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11046, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_common_conv_detail);
        findView(R.id.base_title_action_back).setOnClickListener(this);
        mTitleTextView = findView(R.id.base_title_center_title);

        // 初始化参数
        Bundle bundle = getIntent().getExtras();
        // Bundle.getLong returns 0 for a missing key, so 0 means no id was supplied.
        mConvId = bundle != null ? bundle.getLong("com.cydetec.sdk.chatui.conv.common.convId") : 0;
        // Both cases stop setup at this point: a toast is shown and the activity finishes before
        // any fragment or title is set.
        if (bundle == null || mConvId == 0) {
            Toast.makeText(this, R.string.chatui_chat_wrong_argument, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mFragment = CommonConvDetailFragment.newInstance(bundle);
        // commitAllowingStateLoss lets the transaction go through even after the activity's state
        // has been saved, at the cost that this change may be missing from a later restore.
        getSupportFragmentManager().beginTransaction().replace(R.id
                .chatui_fragment_common_conv_detail_container, mFragment).commitAllowingStateLoss();

        setupTitleBar();

    }

    @Override
    public void onClick(View v) {
        // As elsewhere, a return of 1 from the analytics bridge ends click handling.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11047, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = v.getId();
        if (id == R.id.base_title_action_back) {
            finish();
        }
    }

    private void setupTitleBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11048, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mTitleTextView.setText(getString(R.string.chatui_chat_common_detail_title_text));
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11049, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // This runs on every resume, not just the first one, so coming back from another page
        // marks this page as current again.
        ChatUiSdk.getPageStateManager().setCurrentPage(new PageInfo(PageInfo.Page.CONVDETAILE_PERSON));
    }

}
