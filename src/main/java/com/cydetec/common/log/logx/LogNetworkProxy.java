package com.cydetec.common.log.logx;

import org.json.JSONObject;

/**
 * Network side of LogZ, supplied by the host.
 */
public interface LogNetworkProxy {
    /** Sends one record at once (debug mode); returns whether it was sent. */
    boolean onRequest(JSONObject jsonObject);

    /** Uploads a zipped log file that covers start..end. */
    boolean onLogFileUpload(String logFilePath, String startTime, String endTime);
}
