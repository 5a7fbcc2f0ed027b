/*
 * Shortens a stack trace by scanning it left to right. At each position, a run of back-to-back
 * copies of a frame block is replaced by at most a set number of copies. Frames that start no
 * repeat are kept in place.
 */
package com.ke.crashly.crash;

import java.util.ArrayList;
import java.util.List;

/**
 * Collapses a block of frames that repeats back to back (deep recursion) so that it appears at
 * most maxRepetitions times.
 */
class LJRemoveRepeatsStrategy implements LJStackTraceTrimmingStrategy {
    private final int mMaxRepetitions;

    LJRemoveRepeatsStrategy(int maxRepetitions) {
        // A limit below 1 is raised to 1, so at least one copy of a repeated block always
        // survives.
        mMaxRepetitions = Math.max(1, maxRepetitions);
    }

    @Override
    public StackTraceElement[] getTrimmedStackTrace(StackTraceElement[] stacktrace) {
        if (stacktrace == null || stacktrace.length == 0) {
            return stacktrace;
        }
        List<StackTraceElement> out = new ArrayList<>(stacktrace.length);
        int i = 0;
        while (i < stacktrace.length) {
            int bestLength = 0;
            int bestCount = 1;
            // look for the shortest block starting here that repeats right after itself
            for (int length = 1; length <= (stacktrace.length - i) / 2 && bestLength == 0; length++) {
                int count = 1;
                // Counts copies in a row, only while one more full copy still fits inside the
                // array.
                while (i + (count + 1) * length <= stacktrace.length
                        && sameBlock(stacktrace, i, i + count * length, length)) {
                    count++;
                }
                if (count > 1) {
                    bestLength = length;
                    bestCount = count;
                }
            }
            if (bestLength == 0) {
                out.add(stacktrace[i]);
                i++;
            } else {
                // Worked example with limit 1 on A B C B C B C D. At A nothing repeats. At the
                // first B the block "B C" repeats 3 times, so one copy is kept and i jumps 6
                // frames to D. The result is A B C D.
                int keep = Math.min(bestCount, mMaxRepetitions);
                for (int k = 0; k < keep * bestLength; k++) {
                    out.add(stacktrace[i + k]);
                }
                i += bestCount * bestLength;
            }
        }
        return out.toArray(new StackTraceElement[0]);
    }

    /**
     * Frames are compared by value with equals, not by reference.
     */
    private static boolean sameBlock(StackTraceElement[] s, int a, int b, int length) {
        for (int k = 0; k < length; k++) {
            if (!s[a + k].equals(s[b + k])) {
                return false;
            }
        }
        return true;
    }
}
