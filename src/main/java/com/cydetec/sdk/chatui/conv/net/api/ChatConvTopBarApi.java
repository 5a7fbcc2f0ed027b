/*
 * Retrofit endpoints that read the top bar of one conversation or of the conversation list, and
 * close an item in a conversation's top bar.
 */
package com.cydetec.sdk.chatui.conv.net.api;

import com.cydetec.sdk.chatui.conv.bean.TopBarInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Top bars of a conversation and of the conversation list.
 */
public interface ChatConvTopBarApi {

    @GET("conv/topbar/get")
    Observable<BaseResponse<TopBarInfo>> queryConvTopbarInfo(@Query("conv_id") long convId);

    @GET("convlist/topbar/get")
    Observable<BaseResponse<TopBarInfo>> queryConvListTopBarInfo();

    /**
     * Closes the top bar item with this id in the given conversation.
     */
    @FormUrlEncoded
    @POST("conv/topbar/close")
    Observable<BaseResponse> closeTopBarItem(@Field("conv_id") long convId, @Field("id") String id);
}
