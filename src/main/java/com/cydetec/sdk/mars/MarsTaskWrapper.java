/*
 * Contract with four hooks: a properties bundle to read, request bytes to produce, response bytes
 * to parse (returning an int), and an end notice with an error type and code.
 */
package com.cydetec.sdk.mars;

import android.os.Bundle;

/**
 * A task sent over Mars: packs its request, unpacks the response and hears when the task ends.
 * Its properties bundle carries the send options ("host", "cgi_path", "short_support",
 * "long_support", "cmd_id") and, after sending, the "task_id".
 */
public interface MarsTaskWrapper {
    Bundle getProperties();

    byte[] req2buf();

    int buf2resp(byte[] buf);

    void onTaskEnd(int errType, int errCode);
}
