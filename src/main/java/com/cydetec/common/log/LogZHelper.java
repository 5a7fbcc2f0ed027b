/*
 * Wraps a type, status and optional content into a timestamped LogZItem and passes it to
 * LogZ.writeLog; any exception is logged as a warning instead of reaching the caller.
 */
package com.cydetec.common.log;

import com.cydetec.common.log.logx.LogZItem;
import com.cydetec.common.log.logx.constants.LogZContent;

/**
 * Shortcut that builds a LogZ record and writes it.
 */
public class LogZHelper {
    private LogZHelper() {
    }

    public static void createLog(int type, int status, LogZContent content) {
        try {
            LogZ.writeLog(new LogZItem(type, status, content == null ? null : content.getContent()));
        } catch (Exception e) {
            Logg.w("LogZHelper", "createLog failed", e);
        }
    }
}
