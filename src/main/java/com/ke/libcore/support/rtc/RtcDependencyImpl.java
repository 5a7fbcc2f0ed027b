/*
 * Implements the VR web view's RTC dependency by turning each call into a Router call on an im_rtc
 * URL built from the shared scheme. Arguments are attached under keys that match RtcApi2's @Param
 * names. Caller callbacks are wrapped in anonymous IRouterCallback instances that forward each
 * string to the caller's onError, or to onBack for voice volume. When the caller passed null, the
 * wrapper forwards nothing. Only rtcMakeErrorMsg uses the router's return value; the other calls
 * discard it.
 */
package com.ke.libcore.support.rtc;

import android.app.Activity;
import android.content.Context;

import androidx.collection.ArrayMap;

import com.ke.libcore.support.route.RouteUrls;
import com.cydetec.common.vr.webview.RtcCallback;
import com.cydetec.common.vr.webview.RtcErrorCallback;
import com.cydetec.common.vr.webview.UnReadCountCallback;
import com.cydetec.common.vr.webview.VrRtcDependency;
import com.cydetec.router2.IRouterCallback;
import com.cydetec.router2.Router;

import java.util.List;

public class RtcDependencyImpl implements VrRtcDependency {
    /**
     * Every route URL below is this prefix plus a path, so a change to the scheme in RouteUrls
     * moves all of them together.
     */
    public static final String URL_PREFIX = RtcRoutes.SCHEME_FULL + "im_rtc";
    public static final String URL_INITAPP1 = URL_PREFIX + "/initApp1";
    public static final String URL_INITAPP2 = URL_PREFIX + "/initApp2";
    public static final String URL_SETRTCIMPARAM = URL_PREFIX + "/setRtcIMParam";
    public static final String URL_SETGLOBALCALLBACK = URL_PREFIX + "/setGlobalCallback";
    public static final String URL_CREATEROOMWITHIDENTIFIER = URL_PREFIX + "/createRoomWithIdentifier";
    public static final String URL_JOINROOMWITHIDENTIFIER = URL_PREFIX + "/joinRoomWithIdentifier";
    public static final String URL_QUITROOM = URL_PREFIX + "/quitRoom";
    public static final String URL_ENABLEMIC = URL_PREFIX + "/enableMic";
    public static final String URL_GETMICSTATE = URL_PREFIX + "/getMicState";
    public static final String URL_ENABLESPEAKER = URL_PREFIX + "/enableSpeaker";
    public static final String URL_ONPAUSE = URL_PREFIX + "/onPause";
    public static final String URL_ONRESUME = URL_PREFIX + "/onResume";
    public static final String URL_ONDESTORY = URL_PREFIX + "/onDestory";
    public static final String URL_MAKEERRORMSG = URL_PREFIX + "/makeErrorMsg";
    public static final String URL_ISIDLESTATE = URL_PREFIX + "/isIdleState";
    public static final String URL_ISSPEAKERMODE = URL_PREFIX + "/isSpeakerMode";
    public static final String URL_USERVOICEVOLUME = URL_PREFIX + "/userVoiceVolumeCallback";
    private final ArrayMap<String, IRouterCallback> mConvMsgUnreadListeners = new ArrayMap<>();

    /**
     * Lifecycle forwards carry no arguments, and the router's return value is discarded.
     */
    @Override
    public void rtcOnPause() {
        Router.create(URL_ONPAUSE).call();
    }

    @Override
    public void rtcOnResume() {
        Router.create(URL_ONRESUME).call();
    }

    @Override
    public void rtcOnDestory() {
        Router.create(URL_ONDESTORY).call();
    }

    @Override
    public void setGlobalCallback(Context context, RtcErrorCallback rtcErrorCallback) {
        Router.create(URL_INITAPP1).with("context",context).call();
        Router.create(URL_SETGLOBALCALLBACK).with("callback", new IRouterCallback() {
            @Override
            public void callback(String s) {
                if(rtcErrorCallback != null){
                    rtcErrorCallback.onError(s);
                }
            }
        }).call();
    }

    @Override
    public void vrBusinessTypeChange(int businessType) {

    }

    @Override
    public String rtcMakeErrorMsg(int errno) {
        // The router's untyped result is cast to String, and a null result passes through the cast
        // unchanged.
        return (String) Router.create(URL_MAKEERRORMSG)
                .with("errno", errno)
                .call();
    }

    /**
     * The wrapper forwards each string reported for this request to rtcErrorCallback.onError and
     * drops it when rtcErrorCallback is null.
     */
    @Override
    public void createRtcRoom(int avlibType, String identifier, int roomId, RtcErrorCallback rtcErrorCallback) {
        // avlibType 1 selects the "tencent_trtc" library, anything else leaves the version unset
        Router.create(URL_CREATEROOMWITHIDENTIFIER)
                .with("avlib_version", avlibType == 1 ? "tencent_trtc" : null)
                .with("identifier", identifier)
                .with("roomid", roomId)
                .with("callback", new IRouterCallback() {
                    @Override
                    public void callback(String s) {
                        if(rtcErrorCallback != null){
                            rtcErrorCallback.onError(s);
                        }
                    }
                }).call();
    }

    @Override
    public void joinRtcRoom(int avlibType, String identifier, int roomId, RtcErrorCallback rtcErrorCallback) {
        // Uses the same argument mapping as createRtcRoom, including the check that maps avlibType
        // 1 to "tencent_trtc" and anything else to null. Only the target route differs.
        Router.create(URL_JOINROOMWITHIDENTIFIER)
                .with("avlib_version", avlibType == 1 ? "tencent_trtc" : null)
                .with("identifier", identifier)
                .with("roomid", roomId)
                .with("callback", new IRouterCallback() {
                    @Override
                    public void callback(String s) {
                        if(rtcErrorCallback != null){
                            rtcErrorCallback.onError(s);
                        }
                    }
                }).call();
    }

    /**
     * Whatever the manager reports for this query reaches the caller as a string through
     * rtcErrorCallback.onError.
     */
    @Override
    public void getMicState(RtcErrorCallback rtcErrorCallback) {
        Router.create(URL_GETMICSTATE)
                .with("callback", new IRouterCallback() {
                    @Override
                    public void callback(String s) {
                        if(rtcErrorCallback != null){
                            rtcErrorCallback.onError(s);
                        }
                    }
                }).call();
    }

    @Override
    public void enableMic(boolean b, RtcErrorCallback rtcErrorCallback) {
        // b travels under the bEnable key that RtcApi2.enableMic reads, and replies come back
        // through rtcErrorCallback.onError.
        Router.create(URL_ENABLEMIC)
                .with("bEnable", b)
                .with("callback", new IRouterCallback() {
                    @Override
                    public void callback(String s) {
                        if(rtcErrorCallback != null){
                            rtcErrorCallback.onError(s);
                        }
                    }
                }).call();
    }

    @Override
    public void quitRoom(RtcErrorCallback rtcErrorCallback) {
        // Any reply to leaving the room is forwarded to rtcErrorCallback.onError, and nothing is
        // forwarded when that callback is null.
        Router.create(URL_QUITROOM)
                .with("callback", new IRouterCallback() {
                    @Override
                    public void callback(String s) {
                        if(rtcErrorCallback != null){
                            rtcErrorCallback.onError(s);
                        }
                    }
                }).call();
    }

    @Override
    public void requestLogin(Activity activity, String from, int requestCode) {
        // Opens the login route from the given activity, with requestCode attached to the
        // navigation.
        Router.create(RouteUrls.LOGIN)
                .requestCode(requestCode)
                .navigate(activity);
    }

    @Override
    public void setUserVoiceVolume(Activity activity, int audioTtl, RtcCallback callBack) {
        // audioTtl is sent under the intervalMs key. Each volume report is forwarded to
        // callBack.onBack rather than to an error callback, and the reports are dropped when
        // callBack is null.
        Router.create(URL_USERVOICEVOLUME)
                .with("intervalMs",audioTtl)
                .with("callback", new IRouterCallback() {
                    @Override
                    public void callback(String s) {
                        if(callBack != null){
                            callBack.onBack(s);
                        }
                    }
                }).call();
    }

    @Override
    public void loadConversationUnreadCount(ArrayMap<String, UnReadCountCallback> unReadCountCallbacks) {

    }

    @Override
    public void enterConversation(Activity activity, String uuid, String convType) {

    }

    @Override
    public void registerConversationUnreadCountCallBack(ArrayMap<String, UnReadCountCallback> unReadCountCallbacks) {

    }

    @Override
    public void unRegisterConversationUnreadCountCallBack(List<String> list) {

    }

    @Override
    public void sendVRCommonHouseCardCommand(Activity activity, String userIdentity, String commonHouseCardType, String commonHouseInfo, String commonHouseToId, boolean isImageUrl) {

    }

    @Override
    public void sendVRLiveHouseCardCommand(Activity activity, String userIdentity, String liveHouseCardType, String liveHouseInfo, String liveHouseToId, boolean isImageUrl) {

    }
}
