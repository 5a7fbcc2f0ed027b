/*
 * Retrofit endpoints that read a conversation's menu and its input configuration.
 */
package com.cydetec.sdk.chatui.conv.net.api;

import com.cydetec.sdk.chatui.conv.net.response.ChatFunctionInfo;
import com.cydetec.sdk.chatui.conv.net.response.ChatFunctionTimelyConfig;
import com.cydetec.sdk.im.net.response.BaseResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Function items (menu) and input configuration of a conversation.
 */
public interface ChatFunctionInfoApi {

    /**
     * Sends the house code along with the conversation id.
     */
    @GET("conv/menu/get")
    Observable<BaseResponse<ChatFunctionInfo>> queryChatFunctionInfo(@Query("conv_id") long convId, @Query("house_code") String houseCode);

    /**
     * Answers the audio, video and emoticon policies of one conversation.
     */
    @GET("conv/config/timely")
    Observable<BaseResponse<ChatFunctionTimelyConfig>> queryChatFunctionimelyConfig(@Query("conv_id") long convId);
}
