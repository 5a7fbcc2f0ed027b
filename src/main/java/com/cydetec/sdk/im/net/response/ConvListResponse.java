/*
 * Typed reply whose data is a ConvListResult; it declares nothing further.
 */
package com.cydetec.sdk.im.net.response;

public class ConvListResponse extends BaseResponse<ConvListResult> {
}
