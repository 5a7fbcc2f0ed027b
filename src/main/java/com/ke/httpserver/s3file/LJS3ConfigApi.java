package com.ke.httpserver.s3file;

/**
 * Settings of LJS3Api.
 */
public interface LJS3ConfigApi {
    /** Test servers when true. */
    boolean isDebug();
}
