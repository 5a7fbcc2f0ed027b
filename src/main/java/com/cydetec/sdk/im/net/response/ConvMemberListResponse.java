/*
 * Typed reply whose data is a ConvMemberListResult; it declares nothing further.
 */
package com.cydetec.sdk.im.net.response;

public class ConvMemberListResponse extends BaseResponse<ConvMemberListResult> {
}
