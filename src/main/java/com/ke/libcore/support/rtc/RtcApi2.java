/*
 * Static entry points that forward each request to the LjIMLiveManager singleton, with parameters
 * named by @Param keys that match the keys RtcDependencyImpl attaches through Router. Each router
 * callback is wrapped in one of the Router*Callback adapters so SDK results come back as plain
 * strings. A null router callback still yields an adapter, which then silently drops results;
 * setGlobalCallback is the exception and returns early instead. Lifecycle calls and state queries
 * pass straight through and return the manager's answer.
 */
package com.ke.libcore.support.rtc;

import android.content.Context;
import android.os.Parcel;

import com.ke.libcore.EngineApplication;
import com.cydetec.router2.IRouterCallback;
import com.cydetec.router2.annotation.Param;
import com.cydetec.sdk.rtc.LiveErrorCallback;
import com.cydetec.sdk.rtc.LjIMLiveManager;
import com.cydetec.sdk.rtc.net.RtcIMParam;

public class RtcApi2 {
    /**
     * Initializes the manager with the EngineApplication singleton rather than with the context
     * argument.
     */
    public static void initApp1(@Param("context") Context context){
        LjIMLiveManager.getInstance().initApp(EngineApplication.getInstance());
    }

    /**
     * Same initialization as initApp1, but the app id and account type are also handed to the
     * manager.
     */
    public static void initApp2(@Param("context") Context context, @Param("appId")int appId,  @Param("accountType") int accountType){
        LjIMLiveManager.getInstance().initApp(EngineApplication.getInstance(), appId, accountType);
    }

    /**
     * param holds a marshalled Parcel. If RtcIMParam.unmarshall yields null, the method returns
     * without calling the manager, so an unreadable payload changes nothing.
     */
    public static void setRtcIMParam(@Param("param")byte[] param){
        Parcel parcel = RtcIMParam.unmarshall(param);
        if(parcel == null){
            return;
        }
        RtcIMParam rtcIMParam = new RtcIMParam(parcel);
        LjIMLiveManager.getInstance().setRtcIMParam(rtcIMParam);
    }

    /**
     * Unlike the other setters, a null router callback makes this return early, so no error
     * callback is registered with the manager in that case.
     */
    public static void setGlobalCallback(@Param("callback")IRouterCallback routerCallback){
        if(routerCallback == null){
            return;
        }
        LiveErrorCallback callback = new RouterErrorCallback(routerCallback);
        LjIMLiveManager.getInstance().setGlobalCallback(callback);
    }

    /**
     * version comes from RtcDependencyImpl as either "tencent_trtc" or null. Whatever the manager
     * reports for this request reaches the router callback as a string.
     */
    public static void createRoomWithIdentifier(@Param("avlib_version")String version,
                                                @Param("identifier")String identifier,
                                                @Param("roomid")int roomid,
                                                @Param("callback")IRouterCallback routerCallback){

        LiveErrorCallback callback = new RouterErrorCallback(routerCallback);
        LjIMLiveManager.getInstance().createRoomWithIdentifier(version, identifier, roomid, callback);
    }

    public static void joinRoomWithIdentifier(@Param("avlib_version")String version,
                                              @Param("identifier")String identifier,
                                              @Param("roomid")int roomid,
                                              @Param("callback")IRouterCallback routerCallback){
        LiveErrorCallback callback = new RouterErrorCallback(routerCallback);
        LjIMLiveManager.getInstance().joinRoomWithIdentifier(version, identifier, roomid, callback);
    }


    public static void quitRoom(@Param("callback")IRouterCallback routerCallback){
        LiveErrorCallback callback = new RouterErrorCallback(routerCallback);
        LjIMLiveManager.getInstance().quitRoom(callback);
    }


    public static void enableMic(@Param("bEnable") boolean bEnable, @Param("callback")IRouterCallback routerCallback){
        LiveErrorCallback callback = new RouterErrorCallback(routerCallback);
        LjIMLiveManager.getInstance().enableMic(bEnable, callback);
    }

    public static void getMicState(@Param("callback")IRouterCallback routerCallback){
        LiveErrorCallback callback = new RouterErrorCallback(routerCallback);
        LjIMLiveManager.getInstance().getMicState(callback);
    }

    public static void enableSpeaker(@Param("bEnable") boolean bEnable, @Param("callback")IRouterCallback routerCallback){
        LiveErrorCallback callback = new RouterErrorCallback(routerCallback);
        LjIMLiveManager.getInstance().enableSpeaker(bEnable, callback);
    }

    /**
     * intervalMs is handed to the manager unchanged, and volume reports reach the router callback
     * as strings through RouterVoiceVolumeCallback.
     */
    public static void setUserVoiceVolumeCallback(@Param("intervalMs") int intervalMs, @Param("callback")IRouterCallback routerCallback){
        RouterVoiceVolumeCallback callback = new RouterVoiceVolumeCallback(routerCallback);
        LjIMLiveManager.getInstance().setUserVoiceVolumeCallback(intervalMs, callback);
    }

    /**
     * The adapter is registered even when routerCallback is null, and in that case it discards
     * every network-quality report.
     */
    public static void setNetworkQualityCallback( @Param("callback")IRouterCallback routerCallback){
        RouterNetworkQualityCallback callback = new RouterNetworkQualityCallback(routerCallback);
        LjIMLiveManager.getInstance().setNetworkQualityCallback(callback);
    }

    public static void setTrtcStatisticsCallback(@Param("callback")IRouterCallback routerCallback){
        RouterStatisticsCallback callback = new RouterStatisticsCallback(routerCallback);
        LjIMLiveManager.getInstance().setTrtcStatisticsCallback(callback);
    }

    public static void onPause(){
        LjIMLiveManager.getInstance().onPause();
    }

    public static void onResume(){
        LjIMLiveManager.getInstance().onResume();
    }

    public static void onDestory(){
        LjIMLiveManager.getInstance().onDestory();
    }

    public static String makeErrorMsg(@Param("errno") int errno){
        return LjIMLiveManager.getInstance().makeErrorMsg(errno);
    }

    public static boolean isIdleState(){
        return LjIMLiveManager.getInstance().isIdleState();
    }

    /**
     * Answers from the manager's isConnectEstablished check.
     */
    public static boolean isEstablishedState(){
        return LjIMLiveManager.getInstance().isConnectEstablished();
    }

    public static boolean isSpeakerMode(){
        return LjIMLiveManager.getInstance().isSpeakerMode();
    }

    /**
     * Returns a fixed constant without consulting the manager.
     */
    public static int getSupportRtcVersion(){
        return 100;
    }
}
