/*
 * Hosts the conversation settings screen as a fragment. getStartIntent packs the conversation and
 * destination role into extras through CommonConvSettingFragment.buildIntentExtras. onCreate sets
 * a simple layout and a title bar whose back button finishes, then places a fragment built from
 * those same extras in the container.
 */
package com.cydetec.sdk.chatui.conv.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.im.bean.ConvBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CommonConvSettingActivity extends ChatUiBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Takes its extras from the fragment's own builder, so the keys match what newInstance reads
     * back.
     */
    public static Intent getStartIntent(Context context, ConvBean convBean, String destConvRole) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, convBean, destConvRole}, null, changeQuickRedirect, true, 11103, new Class[]{Context.class, ConvBean.class, String.class}, Intent.class);
        if (proxyResult.isSupported) {
            return (Intent) proxyResult.result;
        }
        Intent intent = new Intent(context, CommonConvSettingActivity.class);
        intent.putExtras(CommonConvSettingFragment.buildIntentExtras(convBean, destConvRole));
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11104, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_simple);
        initTitleBar();
        initFragment();
    }

    private void initTitleBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11105, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        findView(R.id.base_title_action_back).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11107, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                finish();
            }
        });
        TextView titleTv = findView(R.id.base_title_center_title);
        titleTv.setText(R.string.chatui_chat_setting);
    }

    private void initFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11106, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Replacing the fragment keeps one instance in the container. commitAllowingStateLoss
        // commits even after the state has been saved, at the risk of losing this transaction on
        // restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.chatui_fragment_container, CommonConvSettingFragment.newInstance(getIntent().getExtras())).commitAllowingStateLoss();
    }
}
