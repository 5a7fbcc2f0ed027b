/*
 * Projection arrays for reading the report tables; each lists the columns of the matching CREATE
 * statement in the same order, so a schema change needs a matching change here.
 */
package com.ke.httpserver.database.table;

/**
 * Column sets read from the report tables.
 */
public final class LJQTableColumns {
    /** Typed report tables (ljq, system log, custom tables). */
    public static final String[] COLUMNS = {"_id", "list", "timestamp", "type", "url", "is_upload", "record_tag"};
    /**
     * Extends COLUMNS with sid, and the detail set adds s3filepath after it.
     */
    public static final String[] NETSTATS_COLUMNS = {"_id", "list", "timestamp", "type", "url", "is_upload",
            "record_tag", "sid"};
    public static final String[] NETSTATS_DETAIL_COLUMNS = {"_id", "list", "timestamp", "type", "url", "is_upload",
            "record_tag", "sid", "s3filepath"};
    public static final String[] COMMON_COLUMNS = {"_id", "udid", "idfp", "idfi", "sid", "channel"};

    private LJQTableColumns() {
    }
}
