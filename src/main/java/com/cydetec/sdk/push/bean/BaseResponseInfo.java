/*
 * Plain status holder. The two-argument constructor lets code build a local answer, as
 * unregisterPush does with errno 0.
 */
package com.cydetec.sdk.push.bean;

/**
 * Answer of the push server; errno 0 is success.
 */
public class BaseResponseInfo {
    public int errno;
    public String error;

    public BaseResponseInfo() {
    }

    public BaseResponseInfo(int errno, String error) {
        this.errno = errno;
        this.error = error;
    }
}
