/*
 * A static-only wrapper that starts the crash library's salvage pull. The private constructor
 * throws, so no instance can be created.
 */
package com.ke.libcore.support.push;

import com.ke.crashly.salvage.SalvageHelper;

public class LocalLogSalvage {
    private LocalLogSalvage() {
        throw new IllegalStateException("Utility class.");
    }

    public static void salvageLocalLog() {
        SalvageHelper.pullSalvage();
    }
}
