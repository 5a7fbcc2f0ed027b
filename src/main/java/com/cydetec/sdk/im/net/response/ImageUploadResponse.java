/*
 * Typed reply whose data is a UserSendImageBean; it declares nothing further.
 */
package com.cydetec.sdk.im.net.response;

public class ImageUploadResponse extends BaseResponse<UserSendImageBean> {

}
