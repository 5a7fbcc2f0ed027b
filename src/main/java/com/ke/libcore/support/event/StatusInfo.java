/*
 * Plain carrier pairing an integer status with a source string.
 */
package com.ke.libcore.support.event;

public class StatusInfo {

    public int mStatus;
    public String mSource;

    public StatusInfo(int status, String source) {
        mStatus = status;
        mSource = source;
    }
}
