package com.cydetec.sdk.im.net.response;

/**
 * Typed reply whose data is a UserConfigInfo; it declares nothing further.
 */
public class UserConfigResponse extends BaseResponse<UserConfigInfo> {

}
