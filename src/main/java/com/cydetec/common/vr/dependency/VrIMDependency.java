package com.cydetec.common.vr.dependency;

import android.content.Context;

import com.cydetec.common.vr.bean.VRIMMsg;
import com.cydetec.common.vr.itf.IMAudioMsgPlayCallback;
import com.cydetec.common.vr.itf.IMAudioMsgReceiveCallback;
import com.cydetec.common.vr.itf.IMAudioStateChangeCallback;

/**
 * What a VR page needs of the host's IM: record and send voice messages to a user, play received
 * ones, and hear about new ones in a conversation.
 */
public interface VrIMDependency {

    void registerConversationAudioMsgCallBack(String ucid, IMAudioMsgReceiveCallback callback);

    void unRegisterConversationAudioMsgCallBack(String ucid);

    void startAudioRecord(Context context, String ucid, String userName, String source, IMAudioStateChangeCallback callback);

    void stopAudioRecord(String ucid, IMAudioStateChangeCallback callback);

    void cancelAudioRecord();

    void startAudioPlay(Context context, VRIMMsg msg, IMAudioMsgPlayCallback callback);
}
