/*
 * Typed reply whose data is a single ConvResult; it adds no fields of its own.
 */
package com.cydetec.sdk.im.net.response;

public class ConvDetailResponse extends BaseResponse<ConvResult> {
}
