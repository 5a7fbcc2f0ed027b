/*
 * Msgpack task that sends a key-value map as a push acknowledgement, using command id 257. The
 * reply is decoded into R and passed to the listener.
 */
package com.cydetec.sdk.im.marswrapper;

import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.function.MsgPackTaskWrapper;

import java.util.Map;

/**
 * Acknowledges a long-link push that carried an X-Request-Id; sent over the long link only.
 */
public class AckCmdTaskWrapper<R> extends MsgPackTaskWrapper<R> {
    /** Command id of the push acknowledgement (assumed: next to 256, the new-message push). */
    public static final int CMD_ID_ACK = 257;

    public AckCmdTaskWrapper(Map<String, String> request, R response, CallBackListener<R> callBackListener) {
        super(request, response, callBackListener);
        // Long support is switched on and short support off, so this task can only go out on the
        // long link.
        setLongChannelSupport(true);
        setShortChannelSupport(false);
        setCmdID(CMD_ID_ACK);
    }
}
