package com.cydetec.sdk.im.net.response;

/**
 * Reply of /msg/send.
 */
public class MsgSendResponse extends BaseResponse<MsgSendResult> {

}
