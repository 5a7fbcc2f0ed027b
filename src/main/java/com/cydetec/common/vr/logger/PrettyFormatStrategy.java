/*
 * Builds one text line per call: an optional thread name, then up to methodCount stack frames,
 * then the message, joined by " | ". The line is written with Log.println under the builder's tag.
 * Settings are fixed at build time through Builder, so an instance never changes after it is
 * built.
 */
package com.cydetec.common.vr.logger;

import android.util.Log;

/**
 * Writes each line to logcat under one tag, optionally prefixed with the thread name and the
 * calling methods.
 */
public class PrettyFormatStrategy implements FormatStrategy {
    private final boolean showThreadInfo;
    private final int methodCount;
    private final int methodOffset;
    private final String tag;

    private PrettyFormatStrategy(Builder builder) {
        showThreadInfo = builder.showThreadInfo;
        methodCount = builder.methodCount;
        methodOffset = builder.methodOffset;
        tag = builder.tag;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(int priority, String onceTag, String message) {
        // A per-call tag that is non-empty and differs from the fixed tag is appended: tag "VR"
        // with onceTag "net" gives "VR-net"; a null, empty or equal onceTag gives just "VR".
        String t = onceTag != null && onceTag.length() > 0 && !onceTag.equals(tag) ? tag + "-" + onceTag : tag;
        StringBuilder sb = new StringBuilder();
        if (showThreadInfo) {
            sb.append("Thread: ").append(Thread.currentThread().getName()).append(" | ");
        }
        if (methodCount > 0) {
            StackTraceElement[] trace = new Throwable().getStackTrace();
            // Skips the first 3 frames, the innermost ones starting with this method, plus
            // methodOffset; min keeps a short stack from indexing past its end.
            int start = Math.min(trace.length, 3 + methodOffset);
            // Example: with 10 frames, offset 0 and count 2, frames 3 and 4 are printed; with 4
            // frames only frame 3 is printed, and with 3 or fewer none are.
            int end = Math.min(trace.length, start + methodCount);
            for (int i = start; i < end; i++) {
                sb.append(trace[i].getClassName()).append('.').append(trace[i].getMethodName())
                        .append('(').append(trace[i].getFileName()).append(':').append(trace[i].getLineNumber()).append(") | ");
            }
        }
        sb.append(message);
        // The priority goes straight to logcat, so it must be one of the Log constants that Logger
        // passes.
        Log.println(priority, t, sb.toString());
    }

    public static class Builder {
        /**
         * Defaults apply when a setter is not called: thread info on, two frames, no offset, tag
         * PRETTY_LOGGER.
         */
        private boolean showThreadInfo = true;
        private int methodCount = 2;
        private int methodOffset = 0;
        private String tag = "PRETTY_LOGGER";

        public Builder showThreadInfo(boolean val) {
            showThreadInfo = val;
            return this;
        }

        public Builder methodCount(int val) {
            methodCount = val;
            return this;
        }

        public Builder methodOffset(int val) {
            methodOffset = val;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public PrettyFormatStrategy build() {
            return new PrettyFormatStrategy(this);
        }
    }
}
