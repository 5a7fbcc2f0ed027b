/*
 * Adds the log_context object to the base upload body for system log reports.
 */
package com.ke.httpserver.bean;

/**
 * System log upload, with the context of the session the log was taken in.
 */
public class LJQSysLogDigNetBean extends LJQDigNetBean {
    public LJQSysLogContext log_context;
}
