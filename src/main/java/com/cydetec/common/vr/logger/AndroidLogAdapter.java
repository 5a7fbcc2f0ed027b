/*
 * Adapter that hands every line it gets straight to a FormatStrategy, which does both the
 * formatting and the logcat write; it keeps no state beyond that strategy.
 */
package com.cydetec.common.vr.logger;

/**
 * Sends Logger's lines to logcat through a format strategy. Logs everything unless isLoggable is
 * overridden.
 */
public class AndroidLogAdapter implements LogAdapter {
    private final FormatStrategy formatStrategy;

    public AndroidLogAdapter() {
        // Uses the Builder's defaults: thread name on, two stack frames, tag PRETTY_LOGGER.
        this(PrettyFormatStrategy.newBuilder().build());
    }

    public AndroidLogAdapter(FormatStrategy formatStrategy) {
        this.formatStrategy = formatStrategy;
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return true;
    }

    @Override
    public void log(int priority, String tag, String message) {
        formatStrategy.log(priority, tag, message);
    }
}
