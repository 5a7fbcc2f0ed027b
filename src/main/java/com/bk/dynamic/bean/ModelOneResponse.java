/*
 * Status fields of a single-module request, plus the module itself in data.
 */
package com.bk.dynamic.bean;

/**
 * Server reply for one module: errno "0" = found.
 */
public class ModelOneResponse {
    public String errno;
    public String errmsg;
    public String request_id;
    public ModuleItem data;
}
