/*
 * Typed sync reply whose nested MsgListResult carries MsgResult items plus the latest_seq and
 * max_history_seq counters.
 */
package com.cydetec.sdk.im.net.response;

import java.util.List;

/**
 * Reply of /msg/sync.
 */
public class MsgListResponse extends BaseResponse<MsgListResponse.MsgListResult> {

    public static class MsgListResult {
        public List<MsgResult> list;
        public int latest_seq;
        public int max_history_seq;
    }
}
