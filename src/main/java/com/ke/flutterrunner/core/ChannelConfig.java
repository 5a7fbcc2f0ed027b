/*
 * Holds the settings the Flutter channel bridge reads: the Application and RouteHandler are fixed
 * at construction, and the two flags start false and are changed through chained setters.
 */
package com.ke.flutterrunner.core;

import android.app.Application;

/**
 * Settings of the Flutter channel bridge: the application, the handler that opens native pages,
 * whether the bridge is on and whether it logs its calls.
 */
public class ChannelConfig {
    private final Application application;
    private final RouteHandler routeHandler;
    private boolean showLog;
    private boolean enabled;

    public ChannelConfig(Application application, RouteHandler routeHandler) {
        this.application = application;
        this.routeHandler = routeHandler;
    }

    public Application getApplication() {
        return application;
    }

    public RouteHandler getRouteHandler() {
        return routeHandler;
    }

    public boolean isShowLog() {
        return showLog;
    }

    /**
     * Returns this so calls chain, e.g. new ChannelConfig(app,
     * handler).setEnabled(true).setShowLog(true).
     */
    public ChannelConfig setShowLog(boolean showLog) {
        this.showLog = showLog;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ChannelConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}
