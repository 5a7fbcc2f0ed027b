/*
 * Concrete router: every terminal method builds a fresh handle chain over the shared request and
 * delegates to its head. The chain runs the plugin handle, then RouterHandle, then the empty
 * handle, each passing what it cannot serve on through mNext. The navigate methods also apply the
 * requested transition once an activity has been started.
 */
package com.cydetec.router2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ke.ljplugin.LjPlugin;

import java.util.List;

/**
 * The IRouter that Router.create returns: builds the handle chain (plugin routes when a plugin
 * framework with plugins is present, then the host route table, then the empty handle) and runs
 * the request through it.
 */
class RealRouter extends AbsRouter {

    RealRouter(String uri) {
        super(uri);
    }

    private AbsRequestHandle buildChain() {
        AbsRequestHandle empty = new AbsRequestHandle.EmptyRequestHandle(mRequest);
        // Without a uri nothing can match, so only the empty handle runs.
        if (mRequest.mUri == null) {
            return empty;
        }
        RouterHandle routerHandle = new RouterHandle(mRequest);
        routerHandle.mNext = empty;
        // The plugin handle goes in front only when plugins are installed; otherwise the chain
        // starts at the host table.
        if (hasPlugins()) {
            PluginRouterHandle pluginHandle = new PluginRouterHandle(mRequest);
            pluginHandle.mNext = routerHandle;
            return pluginHandle;
        }
        return routerHandle;
    }

    private static boolean hasPlugins() {
        if (!PluginRouteTableHub.hasPluginFramework()) {
            return false;
        }
        try {
            List<?> plugins = LjPlugin.getPluginInfoList();
            return plugins != null && !plugins.isEmpty();
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public boolean navigate(Context context) {
        boolean started = buildChain().navigate(context);
        applyAnim(context, started);
        return started;
    }

    @Override
    public boolean navigate(androidx.fragment.app.Fragment fragment) {
        boolean started = buildChain().navigate(fragment);
        applyAnim(fragment.getActivity(), started);
        return started;
    }

    @Override
    public boolean navigate(android.app.Fragment fragment) {
        boolean started = buildChain().navigate(fragment);
        applyAnim(fragment.getActivity(), started);
        return started;
    }

    private void applyAnim(Context context, boolean started) {
        // overridePendingTransition has to follow the start, so it runs after navigate returns
        // true and only on an Activity.
        if (started && context instanceof Activity && (mRequest.mEnterAnim != 0 || mRequest.mExitAnim != 0)) {
            ((Activity) context).overridePendingTransition(mRequest.mEnterAnim, mRequest.mExitAnim);
        }
    }

    @Override
    public Object call() {
        return buildChain().call();
    }

    @Override
    public Object getFragment(Context context) {
        return buildChain().getFragment(context);
    }

    @Override
    public Intent getIntent(Context context) {
        return buildChain().getIntent(context);
    }

    @Override
    public Bundle ipc(Context context) {
        return buildChain().ipc(context);
    }
}
