/*
 * Retrofit endpoints to list, create and update the user's business cards, each returned as an
 * RxJava Observable.
 */
package com.cydetec.sdk.chatui.conv.net.api;

import com.cydetec.sdk.chatui.component.usercard.bean.UserCard;
import com.cydetec.sdk.chatui.conv.net.response.UserCardListInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The user's business card.
 */
public interface UserCardApi {

    /**
     * Lists the cards of the current user.
     */
    @GET("usercard/list")
    Observable<BaseResponse<UserCardListInfo>> queryUserCardList();

    /**
     * Creates a card from a phone number, WeChat id and introduction, and answers the card.
     */
    @FormUrlEncoded
    @POST("usercard/create")
    Observable<BaseResponse<UserCard>> createUserCard(@Field("phone") String phone, @Field("wechat") String weChat,
                                                      @Field("introduce") String introduce);

    /**
     * Sends the same fields as create plus the id of the card to change.
     */
    @FormUrlEncoded
    @POST("usercard/update")
    Observable<BaseResponse<UserCard>> updateUserCard(@Field("phone") String phone, @Field("wechat") String weChat,
                                                      @Field("introduce") String introduce, @Field("id") String id);
}
