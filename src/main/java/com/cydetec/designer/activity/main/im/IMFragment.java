/*
 * Hosts the conversation list inside a fragment container. Each time the fragment is attached it
 * checks the login token and, if one is present, swaps a new CategoricalConversationListFragment
 * into R.id.simple_fragment. Without a token the container keeps whatever the inflated layout put
 * there.
 */
package com.cydetec.designer.activity.main.im;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ke.libcore.base.support.base.BaseFragment;
import com.ke.libcore.base.support.login.LoginManager;
import com.ke.libcore.support.browser.fragment.FragmentNavigator;
import com.cydetec.designer.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.conv.convlist.CategoricalConversationListFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class IMFragment extends BaseFragment {
    public static final String TAG = "IMFragment";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A supported PatchProxy result supplies the view directly and skips inflation.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 6441, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        View contentView = inflater.inflate(R.layout.im_fragment, container, false);
        // Setting a click listener makes the view clickable, so taps on it are consumed here and
        // only reported to the analytics bridge.
        contentView.findViewById(R.id.view_hide).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                }
            }
        });
        return contentView;
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 6442, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onAttach(context);
        // Runs on every attach, after the base class has handled it.
        updateFragment();
    }

    public void updateFragment() {
        // TextUtils.isEmpty treats both a null and an empty token as logged out, in which case
        // nothing is replaced.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6443, new Class[0], Void.TYPE).isSupported && !TextUtils.isEmpty(LoginManager.getInstance().getToken())) {
            // A new list fragment is created on each call, so calling updateFragment again
            // rebuilds the list.
            CategoricalConversationListFragment conversationFragment = new CategoricalConversationListFragment();
            new FragmentNavigator(this).replaceFragment(R.id.simple_fragment, conversationFragment, false);
        }
    }
}
