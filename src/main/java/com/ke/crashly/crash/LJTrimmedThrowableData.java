/*
 * Copies a throwable and its cause chain into a linked list of plain records, trimming each stack
 * with the same strategy.
 */
package com.ke.crashly.crash;

/**
 * A throwable reduced to what the report keeps: class name, message, trimmed stack and the cause
 * chain (each cause trimmed the same way).
 */
class LJTrimmedThrowableData {
    final String localizedMessage;
    final String className;
    final StackTraceElement[] stacktrace;
    final LJTrimmedThrowableData cause;

    LJTrimmedThrowableData(Throwable ex, LJStackTraceTrimmingStrategy strategy) {
        this(ex, strategy, 0);
    }

    private LJTrimmedThrowableData(Throwable ex, LJStackTraceTrimmingStrategy strategy, int depth) {
        localizedMessage = ex.getLocalizedMessage();
        className = ex.getClass().getName();
        StackTraceElement[] trace = ex.getStackTrace();
        // With no strategy the stack is kept as is; a null result becomes an empty array, so
        // stacktrace is never null.
        trace = strategy == null ? trace : strategy.getTrimmedStackTrace(trace);
        stacktrace = trace == null ? new StackTraceElement[0] : trace;
        Throwable next = ex.getCause();
        // Depth starts at 0, and a cause is built only while depth is below
        // MAX_CHAINED_EXCEPTIONS_DEPTH, so at most that many causes follow the top throwable. A
        // throwable that names itself as its cause ends the chain.
        cause = next != null && next != ex && depth < LJCrashManager.MAX_CHAINED_EXCEPTIONS_DEPTH
                ? new LJTrimmedThrowableData(next, strategy, depth + 1) : null;
    }
}
