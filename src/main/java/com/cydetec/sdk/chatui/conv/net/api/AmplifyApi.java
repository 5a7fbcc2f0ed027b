/*
 * Retrofit endpoints for amplified consultations, returned as RxJava Observables that run when
 * subscribed.
 */
package com.cydetec.sdk.chatui.conv.net.api;

import com.cydetec.sdk.chatui.conv.net.response.ChatDataInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * "Amplify" (broadcast a consultation to several agents): cancel it, or choose the agent who answers.
 */
public interface AmplifyApi {

    /**
     * Cancels the amplify of a conversation; the answer carries a message to show.
     */
    @FormUrlEncoded
    @POST("amplify/cancel")
    Observable<BaseResponse<ChatDataInfo>> concelAmplify(@Field("conv_id") long convId);

    /**
     * Chooses the agent with this ucid to answer the conversation.
     */
    @FormUrlEncoded
    @POST("amplify/choose")
    Observable<BaseResponseInfo> chooseConsult(@Field("conv_id") long convId, @Field("ucid") String ucid);
}
