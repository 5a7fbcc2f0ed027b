/*
 * Host-supplied access key id and secret for calls to the API gateway.
 */
package com.ke.httpserver.gateway;

/**
 * Access key pair of the API gateway, supplied by the host app.
 */
public interface LJGatewayConfigApi {
    String getAccessKeyId();

    String getAccessKeySecret();
}
