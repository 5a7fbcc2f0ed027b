package com.cydetec.common.vr.itf;

import com.cydetec.common.vr.bean.VRIMMsg;

/**
 * Voice messages arriving in a watched conversation.
 */
public interface IMAudioMsgReceiveCallback {
    void receiveAudioMsg(VRIMMsg roomMessage);

    void onError(int error);
}
