/*
 * Holds the status code and message of a server reply as public fields, with plain accessors for
 * each.
 */
package com.ke.libcore.support.net.bean.base;

import java.io.Serializable;

/**
 * 通用返回体：code 2000 表示成功，message 为服务端提示。
 */
public class BaseResultInfo implements Serializable {
    /**
     * Both public and wrapped in accessors, so field-based and property-based readers see the same
     * value.
     */
    public int code;
    public String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
