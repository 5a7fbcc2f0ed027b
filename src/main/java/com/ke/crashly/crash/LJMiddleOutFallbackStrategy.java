/*
 * Caps a stack trace at a fixed frame count and has the last word on its length, running other
 * trimming strategies first and cutting the middle only as a last resort.
 */
package com.ke.crashly.crash;

/**
 * Applies the given strategies in turn while the trace is longer than maxFrames; if it is still too
 * long, keeps the first and the last halves of maxFrames and drops the middle.
 */
class LJMiddleOutFallbackStrategy implements LJStackTraceTrimmingStrategy {
    private final int mMaxFrames;
    private final LJStackTraceTrimmingStrategy[] mStrategies;

    LJMiddleOutFallbackStrategy(int maxFrames, LJStackTraceTrimmingStrategy... strategies) {
        mMaxFrames = maxFrames;
        mStrategies = strategies;
    }

    @Override
    public StackTraceElement[] getTrimmedStackTrace(StackTraceElement[] stacktrace) {
        // A null trace, or one already within the limit, is returned as the same array without
        // running any strategy.
        if (stacktrace == null || stacktrace.length <= mMaxFrames) {
            return stacktrace;
        }
        StackTraceElement[] trimmed = stacktrace;
        if (mStrategies != null) {
            for (LJStackTraceTrimmingStrategy strategy : mStrategies) {
                // Checked before each strategy, so later strategies run only while the trace is
                // still too long.
                if (trimmed.length <= mMaxFrames) {
                    break;
                }
                trimmed = strategy.getTrimmedStackTrace(trimmed);
            }
        }
        if (trimmed.length <= mMaxFrames) {
            return trimmed;
        }
        // For example, maxFrames 5 on 12 frames gives head 2 and tail 3, keeping frames 0, 1, 9,
        // 10 and 11; with an odd limit the extra frame goes to the tail.
        int head = mMaxFrames / 2;
        int tail = mMaxFrames - head;
        StackTraceElement[] result = new StackTraceElement[mMaxFrames];
        System.arraycopy(trimmed, 0, result, 0, head);
        System.arraycopy(trimmed, trimmed.length - tail, result, head, tail);
        return result;
    }
}
