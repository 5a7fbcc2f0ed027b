/*
 * Carries an SDK result code and message, plus an optional md5 and url, and renders them as JSON
 * text in toString.
 */
package com.cydetec.soundlib.vrrecorder.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result message of the VR audio SDK; toString gives {"code":..,"msg":".."}.
 * Codes: 1 success, 2 no upload url, 4 server refused, 5 file missing, 6/7 network,
 * 8 exception, 9 bad house info.
 */
public class ReBackBean {
    public int code;
    public String msg;
    public String md5;
    public String url;

    public ReBackBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public ReBackBean(int code, String msg, String md5, String url) {
        this.code = code;
        this.msg = msg;
        this.md5 = md5;
        this.url = url;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            // msg is always present and empty when null, while md5 and url are left out when null.
            // For example, code 5 with no msg gives {"code":5,"msg":""}.
            json.put("msg", msg == null ? "" : msg);
            if (md5 != null) {
                json.put("md5", md5);
            }
            if (url != null) {
                json.put("url", url);
            }
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
