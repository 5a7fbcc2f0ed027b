/*
 * The status fields are inherited from BaseResponseInfo, and data holds the typed payload T.
 */
package com.cydetec.sdk.im.net.response;

/**
 * Common IM server reply: {errno, error, data}.
 */
public class BaseResponse<T> extends BaseResponseInfo {
    public T data;
}
