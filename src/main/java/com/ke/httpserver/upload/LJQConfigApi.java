/*
 * Host-supplied device and session identifiers: udid, uuid and ssid.
 */
package com.ke.httpserver.upload;

/**
 * Identity values the host hands to LJQUploadUtils.init.
 */
public interface LJQConfigApi {
    String getUdid();

    String getUuid();

    String getSsid();
}
