package com.cydetec.sdk.im.callback;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Callback that, besides the final result of CallBackListener, reports intermediate progress
 * events while a message is processed.
 */
public interface CallBackWithEventListener<T> extends CallBackListener<T> {

    enum MessageProcessEvent {
        VIDEOMSG_STATE_UPLOAD_BEGIN, // video file upload begin
        VIDEOMSG_STATE_UPLOAD_PROCESSING, // video file uploading
        VIDEOMSG_STATE_UPLOAD_END, // video file upload process end
        CACHE_LOADED; // local cached msg list loaded

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * The meaning and count of extra depend on the event, so receivers must check its length and
     * types before casting.
     */
    void onProcessMessageEvent(MessageProcessEvent event, Object... extra);
}
