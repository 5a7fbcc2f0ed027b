/*
 * Integer status codes for LogZItem; the class holds only constants.
 */
package com.cydetec.common.log.logx.constants;

/**
 * Status of a LogZ record.
 */
public final class LogZStatus {
    public static final int LOGX_STATUS_NORMAL = 0;
    public static final int LOGX_STATUS_WARN = 1;
    public static final int LOGX_STATUS_ERROR = 2;

    private LogZStatus() {
    }
}
