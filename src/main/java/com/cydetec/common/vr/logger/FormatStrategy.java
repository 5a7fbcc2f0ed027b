/*
 * Adapters delegate to this; the tag may be null when the line comes from Logger.
 */
package com.cydetec.common.vr.logger;

/**
 * Formats and writes one log line.
 */
public interface FormatStrategy {
    void log(int priority, String tag, String message);
}
