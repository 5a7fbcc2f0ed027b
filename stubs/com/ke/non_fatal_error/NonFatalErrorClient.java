// Stand-in for the in-house non-fatal error reporting SDK (com.ke.non_fatal_error, not served by
// any registry). Reports are not sent anywhere: each uploaded report is written to the log.
package com.ke.non_fatal_error;

import android.util.Log;

public class NonFatalErrorClient {
    private static final String TAG = "NonFatalError";

    public final int type;
    public final String errorType;
    public final String message;
    public final String description;
    public final String customJson;
    public final String stackTrace;

    private NonFatalErrorClient(ErrorBuilder b) {
        type = b.type;
        errorType = b.errorType;
        message = b.message;
        description = b.description;
        customJson = b.customJson;
        stackTrace = b.stackTrace;
    }

    public void upload() {
        Log.w(TAG, "type=" + type + " errorType=" + errorType + " message=" + message
                + " description=" + description + " custom=" + customJson);
    }

    public static class ErrorBuilder {
        private final int type;
        private final String errorType;
        private final String message;
        private String description;
        private String customJson;
        private String stackTrace;

        public ErrorBuilder(int type, String errorType, String message) {
            this.type = type;
            this.errorType = errorType;
            this.message = message;
        }

        public ErrorBuilder errorDescription(String description) {
            this.description = description;
            return this;
        }

        public ErrorBuilder withCustomJson(String json) {
            this.customJson = json;
            return this;
        }

        public ErrorBuilder withCustomStackTrace(String stackTrace) {
            this.stackTrace = stackTrace;
            return this;
        }

        /** Attaches the stack trace of the calling site. */
        public ErrorBuilder autoStackTrace() {
            this.stackTrace = Log.getStackTraceString(new Throwable());
            return this;
        }

        public NonFatalErrorClient build() {
            return new NonFatalErrorClient(this);
        }
    }
}
