/*
 * Typed reply whose data is a ConvMsgRecordResult; it declares nothing further.
 */
package com.cydetec.sdk.im.net.response;

public class ConvMsgRecordResponse extends BaseResponse<ConvMsgRecordResult> {
}
