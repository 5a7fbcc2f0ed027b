/*
 * Immutable wrapper for a record's text; toString returns the same text, which may be null.
 */
package com.cydetec.common.log.logx.constants;

/**
 * Text of a LogZ record.
 */
public class LogZContent {
    private final String content;

    public LogZContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return content;
    }
}
