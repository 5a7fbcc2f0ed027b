/*
 * Logger calls isLoggable before log for each line, always with a null tag.
 */
package com.cydetec.common.vr.logger;

/**
 * Where Logger's lines go; isLoggable decides per line.
 */
public interface LogAdapter {
    boolean isLoggable(int priority, String tag);

    void log(int priority, String tag, String message);
}
