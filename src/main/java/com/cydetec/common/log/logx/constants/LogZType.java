/*
 * Integer type codes written to LogZItem's type field; the private constructor keeps the class
 * constant-only.
 */
package com.cydetec.common.log.logx.constants;

/**
 * Kinds of LogZ records.
 */
public final class LogZType {
    public static final int LOGX_TYPE_NORMAL = 0;
    public static final int LOGX_TYPE_PAGE = 1;
    public static final int LOGX_TYPE_NETWORK = 2;
    public static final int LOGX_TYPE_CRASH = 3;

    private LogZType() {
    }
}
