/*
 * Declares the host services VR pages depend on for voice rooms and chat: entering or leaving VR,
 * creating, joining and quitting rooms, microphone and voice volume control, lifecycle forwarding,
 * unread-count callbacks, house card messages and login requests. Most methods return void and
 * report their outcome through a callback parameter (RtcErrorCallback, RtcCallback or
 * UnReadCountCallback); rtcMakeErrorMsg is the only one that returns a value.
 */
package com.cydetec.common.vr.webview;

import android.app.Activity;
import android.content.Context;

import androidx.collection.ArrayMap;

import java.util.List;

public interface
VrRtcDependency {
    /**
     * 进入VR
     */
    int LJVRBusinessType_Enter = 0;
    /**
     * 离开VR
     */
    int LJVRBusinessType_Quit = 1;


    /**
     * VR业务类型变化时调用
     *
     * @param ljvrBusinessType LJVRBusinessType_Enter 或 LJVRBusinessType_Quit
     */
    void vrBusinessTypeChange(int ljvrBusinessType);

    /**
     * Joining and creating take the same parameters: an int house code, a mobile string and an int
     * role, with failures reported through the callback.
     */
    void joinRtcRoom(int houseCode, String mobile, int role, RtcErrorCallback callback);

    void createRtcRoom(int houseCode, String mobile, int role, RtcErrorCallback callback);

    void quitRoom(RtcErrorCallback callback);



    /**
     * 该方法用于设置全局的回调，出错时会回调并抛出相应的错误信息
     *
     * @param activity
     * @param callback
     */
    void setGlobalCallback(Context activity, RtcErrorCallback callback);

    void enableMic(boolean open, RtcErrorCallback callback);

    void getMicState(RtcErrorCallback callback);

    /**
     * Maps an int error code to a message string.
     */
    String rtcMakeErrorMsg(int errorCode);

    /**
     * 用于页面释放时释放回调
     *
     * @param conversationIds
     */
    void unRegisterConversationUnreadCountCallBack(List<String> conversationIds);

    void rtcOnResume();

    void rtcOnDestory();

    void rtcOnPause();

    /**
     * 该方法是设置自己的语音在房间内传播的音量，不是指设置手机本身的音量
     *
     * @param activity
     * @param volume
     * @param callback
     */
    void setUserVoiceVolume(Activity activity, int volume, RtcCallback callback);



    void registerConversationUnreadCountCallBack(ArrayMap<String, UnReadCountCallback> unReadCountCallbackArrayMap);

    void loadConversationUnreadCount(ArrayMap<String, UnReadCountCallback> unReadCountCallbackArrayMap);

    void enterConversation(Activity activity, String businessType, String houseCode);


    void sendVRCommonHouseCardCommand(Activity activity, String vrUrl, String houseTitle, String price, String pic, boolean isPostBase);

    /**
     * 发起vr房源卡片消息
     *
     * @param activity
     * @param vrUrl
     * @param houseTitle
     * @param price
     * @param pic
     * @param isPostBase
     */
    void sendVRLiveHouseCardCommand(Activity activity, String vrUrl, String houseTitle, String price, String pic, boolean isPostBase);



    /**
     * The final modifier on requestCode does not bind implementers, because Java does not carry
     * parameter modifiers from an interface method to its implementations.
     */
    void requestLogin(Activity activity, String pageId, final int requestCode);


}
