/*
 * Callback receiving a result's status code, response and message strings.
 */
package com.belbetra.facedetection.common.callback;

public interface ResultListener {
    void onResult(String statusCode, String response, String msg);
}
