/*
 * Keeps one process-wide map of A/B flags that is replaced as a whole and read as snapshots. Both
 * methods lock the map, so a reader sees the old set or the new one, never a mix.
 */
package com.cydetec.common.abtest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the A/B test flags the app received (flag key to JSON config text).
 */
public class ABTestApiClient {
    private static final Map<String, String> sFlags = new HashMap<>();

    private ABTestApiClient() {
    }

    /**
     * Clears before copying, so keys absent from the new map are dropped. Null leaves no flags.
     */
    public static void setABTestFlags(Map<String, String> flags) {
        synchronized (sFlags) {
            sFlags.clear();
            if (flags != null) {
                sFlags.putAll(flags);
            }
        }
    }

    /** A copy of the current flags; never null. */
    public static Map<String, String> getABTestFlags() {
        synchronized (sFlags) {
            // The copy is taken under the lock, so later updates don't show in a map already
            // returned.
            return Collections.unmodifiableMap(new HashMap<>(sFlags));
        }
    }
}
