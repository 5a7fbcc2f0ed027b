/*
 * Holds no logic beyond its constructor, which passes request, response object and listener to
 * MsgPackTaskWrapper, then turns the long channel on, the short channel off and sets command id
 * 771 through CMD_ID; the response type R is left to the caller.
 */
package com.cydetec.sdk.chatui.component.voip.cmd.wrapper;

import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.function.MsgPackTaskWrapper;

import java.util.Map;

/**
 * Voip command 771 over the long link: caller cancels before the call is answered. The request map holds one "data" entry (see
 * MapUtil); the answer is decoded into the given response object.
 */
public class DialingTerminateCmdMsgPackTaskWrapper<R> extends MsgPackTaskWrapper<R> {
    public static final int CMD_ID = 771;

    public DialingTerminateCmdMsgPackTaskWrapper(Map<String, String> request, R response, CallBackListener<R> callBackListener) {
        super(request, response, callBackListener);
        setLongChannelSupport(true);
        setShortChannelSupport(false);
        setCmdID(CMD_ID);
    }
}
