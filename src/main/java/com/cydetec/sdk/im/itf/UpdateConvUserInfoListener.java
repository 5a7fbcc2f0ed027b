package com.cydetec.sdk.im.itf;

/**
 * Hears changes of the user info shown in conversations (registered through IM; nothing is
 * dispatched to it in this version).
 */
public interface UpdateConvUserInfoListener {
}
