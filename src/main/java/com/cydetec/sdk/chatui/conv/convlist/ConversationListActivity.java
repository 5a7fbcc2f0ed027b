/*
 * Hosts the conversation list. onCreate sets a simple layout, wires the back button and title,
 * then places a new ConversationListFragment into the layout's container; this order is needed
 * because the title lookups rely on the content view already being set.
 */
package com.cydetec.sdk.chatui.conv.convlist;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConversationListActivity extends ChatUiBaseActivity {
    /**
     * When set and accepted by PatchProxy.isSupport, each method here is handed to
     * PatchProxy.accessDispatch instead of running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView mTitleTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11287, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11287, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView();
        initTitleBar();
        initConversationListFragment();
    }

    public void setContentView() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11288, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11288, new Class[0], Void.TYPE);
            return;
        }
        setContentView(R.layout.chatui_activity_simple);
    }

    public void initTitleBar() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11289, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11289, new Class[0], Void.TYPE);
            return;
        }
        findView(R.id.base_title_action_back).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is consumed before the redirect
                // check and before finish().
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 11291, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 11291, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                finish();
            }
        });
        // findView works only after setContentView has loaded the layout.
        mTitleTextView = (TextView) findView(R.id.base_title_center_title);
        mTitleTextView.setText(R.string.chatui_conv_list_title);
    }

    public void initConversationListFragment() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11290, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11290, new Class[0], Void.TYPE);
            return;
        }
        // Runs on every onCreate, including recreation, so a new fragment replaces any restored
        // one. commitAllowingStateLoss avoids an exception after the state has been saved, at the
        // cost of the transaction possibly being dropped.
        ConversationListFragment listFragment = new ConversationListFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.chatui_fragment_container, listFragment)
                .commitAllowingStateLoss();
    }
}
