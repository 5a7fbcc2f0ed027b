/*
 * Base class of upload requests. The transient fields mark the rows and route the request, the
 * plain fields form the JSON body, and subclasses add fields for each report type.
 */
package com.ke.httpserver.bean;

import java.util.Arrays;

/**
 * One upload request of the report SDK: the rows it carries (ids, not sent) and the JSON payload.
 */
public class LJQDigNetBean {
    /** Row ids of the payload; not serialized. */
    public transient long[] ids;
    /** Report type; not serialized. */
    public transient String type;
    /** Upload address; not serialized. */
    public transient String url;

    public String listJson;
    public String cydetec_base_framework;
    public String platform;
    public String sid;

    @Override
    public String toString() {
        // Leaves out listJson, so log lines stay short however large the payload is.
        return getClass().getSimpleName() + "{ids=" + Arrays.toString(ids) + ", type='" + type + "', url='" + url
                + "', framework='" + cydetec_base_framework + "', sid='" + sid + "'}";
    }
}
