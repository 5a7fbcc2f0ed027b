/*
 * Retrofit endpoints to list, add, update and delete the user's common phrases, each returned as
 * an RxJava Observable.
 */
package com.cydetec.sdk.chatui.conv.net.api;

import com.cydetec.sdk.chatui.conv.chat.commonlanguage.CommonLanguageInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The user's common phrases ("useful expressions"), per conversation and port.
 */
public interface ChatCommonLanguageInfoApi {

    /**
     * Lists the phrases for one conversation and port.
     */
    @GET("usefulexpression/list")
    Observable<BaseResponse<CommonLanguageInfo>> checkUsefulExpression(@Query("conv_id") String convId, @Query("port") String port);

    /**
     * Adds a phrase scoped to a conversation and port.
     */
    @FormUrlEncoded
    @POST("usefulexpression/add")
    Observable<BaseResponseInfo> addUsefulExpression(@Field("conv_id") String convId, @Field("port") String port,
                                                     @Field("content") String content);

    /**
     * Uses the same endpoint as the scoped add but sends only the content, with no conversation or
     * port.
     */
    @FormUrlEncoded
    @POST("usefulexpression/add")
    Observable<BaseResponseInfo> addUsefulExpression(@Field("content") String content);

    /**
     * Updates the phrase with this id and also sends its conversation and port.
     */
    @FormUrlEncoded
    @POST("usefulexpression/update")
    Observable<BaseResponseInfo> setUsefulExpression(@Field("conv_id") String convId, @Field("port") String port,
                                                     @Field("content") String content, @Field("id") String id);

    /**
     * Deletes by phrase id alone.
     */
    @FormUrlEncoded
    @POST("usefulexpression/delete")
    Observable<BaseResponseInfo> delUsefulExpression(@Field("id") String id);
}
