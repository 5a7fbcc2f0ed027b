/*
 * Register and unregister pairs, one pair for each listener kind: conversation, message,
 * background message, unread totals, per-conversation unread, platform-transfer notices,
 * conversation user info, pushes, notices, login signature, Mars push data and user config. Each
 * unregister except the login-signature one takes the instance to remove, so callers must keep the
 * reference they registered.
 */
package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.mars.MarsPushDataListener;

/**
 * Registration of the IM event listeners.
 */
public interface IEventListener {
    void registerConvListener(ConvListener convListener);

    void unregisterConvListener(ConvListener convListener);

    void registerMsgListener(MsgListener msgListener);

    void unregisterMsgListener(MsgListener msgListener);

    /**
     * The register name is registerBackgroudMsgListener and the unregister name is
     * unregisterBackgroundMsgListener, so search for both spellings when tracing usages.
     */
    void registerBackgroudMsgListener(BackgroundMsgListener backgroudMsgListener);

    void unregisterBackgroundMsgListener(BackgroundMsgListener backgroudMsgListener);

    void registerMsgUnreadListener(MsgUnreadListener unreadMsgListener);

    void unregisterMsgUnreadListener(MsgUnreadListener unreadMsgListener);

    void registerConvMsgUnreadListener(ConvMsgUnreadListener convMsgUnreadListener);

    void unregisterConvMsgUnreadListener(ConvMsgUnreadListener convMsgUnreadListener);

    void registerTransferToPlatformNoticeListener(TransferToPlatformNoticeListener transferNoticeListener);

    void unregisterTransferToPlatformNoticeListener(TransferToPlatformNoticeListener transferNoticeListener);

    void registerUpdateConvUserInfoListener(UpdateConvUserInfoListener updateConvUserInfoListener);

    void unregisterUpdateConvUserInfoListener(UpdateConvUserInfoListener updateConvUserInfoListener);

    void registerIMPushListener(IMPushListener imPushListener);

    void unregisterIMPushListener(IMPushListener imPushListener);

    void registerNoticeListener(NoticeListener noticeListener);

    void unregisterNoticeListener(NoticeListener noticeListener);

    void registerLoginSignatureListener(LoginSignatureListener loginSignatureListener);

    /**
     * Takes no argument, unlike every other unregister method here.
     */
    void unregisterLoginSignatureListener();

    void registerMarsPushDataListener(MarsPushDataListener marsPushDataListener);

    void unregisterMarsPushDataListener(MarsPushDataListener marsPushDataListener);

    /**
     * Registered listeners receive UserConfigInfo through
     * IMUserConfigListener.onUserConfigInfoUpdate.
     */
    void registerUserConfigChangeListener(IMUserConfigListener imUserConfigListener);

    void unregisterUserConfigChangeListener(IMUserConfigListener imUserConfigListener);

}
