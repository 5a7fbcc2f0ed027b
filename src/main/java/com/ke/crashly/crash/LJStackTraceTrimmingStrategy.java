/*
 * Common shape of the stack trimmers: a strategy takes a frame array and returns a possibly
 * shorter one, so strategies can be chained.
 */
package com.ke.crashly.crash;

/**
 * Shortens stack traces before they are stored.
 */
interface LJStackTraceTrimmingStrategy {
    StackTraceElement[] getTrimmedStackTrace(StackTraceElement[] stacktrace);
}
