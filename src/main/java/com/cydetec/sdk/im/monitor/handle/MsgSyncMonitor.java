package com.cydetec.sdk.im.monitor.handle;

/**
 * Traces the /msg/sync calls (the default HttpMonitor behaviour, trace headers included).
 */
public class MsgSyncMonitor extends HttpMonitor {
}
