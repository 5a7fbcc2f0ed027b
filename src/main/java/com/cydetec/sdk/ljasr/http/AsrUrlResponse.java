/*
 * Holds code and request_id, with the recognized session id and text nested in Data.
 */
package com.cydetec.sdk.ljasr.http;

/**
 * Answer of the file (url) recognition endpoint.
 */
public class AsrUrlResponse {
    public String code;
    public String request_id;
    public Data data;

    public static class Data {
        public String session_id;
        public String text;
    }
}
