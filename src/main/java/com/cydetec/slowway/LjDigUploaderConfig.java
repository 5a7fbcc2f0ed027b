/*
 * Settings for one uploader client: server, SDK version, cache limits, data mark and logging.
 */
package com.cydetec.slowway;

/**
 * Settings of one LjDigUploaderClient.
 */
public interface LjDigUploaderConfig {
    String getServerUrl();

    String getSdkVersion();

    /** Cached entries that trigger an upload. */
    int getCacheMaxCount();

    /** Milliseconds after which cached entries are sent even if fewer than the max count. */
    int getCacheExpireTime();

    /** Mark that tells the server which kind of data the batch holds. */
    String getDataUnifiedMark();

    boolean isPrintLog();
}
