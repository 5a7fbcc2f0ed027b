/*
 * Stores a task's send options in one Bundle that lives as long as the wrapper, and offers
 * chaining setters that write fixed keys. getProperties returns that same Bundle, so whatever the
 * sender writes into it is seen by the wrapper as well.
 */
package com.cydetec.sdk.mars;

import android.os.Bundle;

/**
 * Base of the Mars task wrappers: keeps the properties bundle that MarsServiceImpl.send reads.
 */
public abstract class AbstractTaskWrapper implements MarsTaskWrapper {
    public static final String KEY_HOST = "host";
    public static final String KEY_CGI_PATH = "cgi_path";
    public static final String KEY_SHORT_SUPPORT = "short_support";
    public static final String KEY_LONG_SUPPORT = "long_support";
    public static final String KEY_CMD_ID = "cmd_id";

    private final Bundle properties = new Bundle();

    @Override
    public Bundle getProperties() {
        return properties;
    }

    /**
     * Returns this for chaining, typed as AbstractTaskWrapper, so any subclass-specific call must
     * come before these setters.
     */
    public AbstractTaskWrapper setHttpRequest(String host, String path) {
        // A null host is stored as an empty string, while a null path is stored as null.
        properties.putString(KEY_HOST, host == null ? "" : host);
        properties.putString(KEY_CGI_PATH, path);
        return this;
    }

    public AbstractTaskWrapper setShortChannelSupport(boolean support) {
        properties.putBoolean(KEY_SHORT_SUPPORT, support);
        return this;
    }

    public AbstractTaskWrapper setLongChannelSupport(boolean support) {
        properties.putBoolean(KEY_LONG_SUPPORT, support);
        return this;
    }

    public AbstractTaskWrapper setCmdID(int cmdID) {
        properties.putInt(KEY_CMD_ID, cmdID);
        return this;
    }

    @Override
    public String toString() {
        // Prints the simple class name followed by the Bundle's own text, for logs.
        return getClass().getSimpleName() + properties;
    }
}
