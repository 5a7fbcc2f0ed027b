/*
 * Server-side failure that wraps a cause together with a numeric status code.
 */
package com.cydetec.support.oss.exception;

/**
 * 服务端异常
 */
public class ServiceException extends Exception {

    public int statusCode;

    public ServiceException(int statusCode, Throwable cause) {
        super(cause);
        this.statusCode = statusCode;
    }

}
