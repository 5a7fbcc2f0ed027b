/*
 * Hosts the subscription list. The activity sets its layout, titles the shared header bar, wires
 * the back button to finish, and places a new SubscriptionListFragment in the container.
 * getStartIntent gives callers an explicit intent for this screen, and each method first lets
 * PatchProxy run a replacement registered through changeQuickRedirect.
 */
package com.cydetec.sdk.chatui.component.contacts.subscription;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SubscriptionListActivity extends ChatUiBaseActivity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds an explicit intent with no extras, so callers only need a Context to launch this
     * screen.
     */
    public static Intent getStartIntent(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 8523,
                new Class[]{Context.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        return new Intent(context, SubscriptionListActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8524,
                new Class[]{Bundle.class}, void.class).isSupported) return;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chatui_activity_subscription_list);
        // init must run after setContentView, because the title views and the fragment container
        // it uses come from that layout.
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8525, new Class[0],
                void.class).isSupported) return;
        ((TextView) findView(R.id.base_title_center_title)).setText(R.string.chatui_subscription_title);
        findView(R.id.base_title_action_back).setOnClickListener(this);

        // Fragment
        SubscriptionListFragment fragment = SubscriptionListFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container, including one the fragment
        // manager restored after recreation, so the screen always shows a fresh instance.
        transaction.replace(R.id.subscription_list_fragment_container, fragment);
        // Allows the commit even after state has been saved, at the cost that the change may not
        // survive a later restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if(1 == AnalyticsEventsBridge.onViewClick(v, this)) return ;
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8526, new Class[]{View.class},
                void.class).isSupported) return;
        // Only the back button is registered with this listener, so every other view id falls
        // through without effect.
        if (v.getId() == R.id.base_title_action_back) {
            finish();
        }
    }
}
