/*
 * Retrofit interface for user lookup, organization queries, official-account menus, lists and
 * settings, and OAuth refresh; each method yields an Observable that makes the call when
 * subscribed. Several user ids go out as one string, e.g. ucids=a,b. The four account setters each
 * post account_id with an int status.
 */
package com.cydetec.sdk.im.net.api;

import com.cydetec.sdk.im.net.response.AccountConfigInfo;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.AccountListResponse;
import com.cydetec.sdk.im.net.response.AccountMenuResult;
import com.cydetec.sdk.im.net.response.BanResult;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.OrgResult;
import com.cydetec.sdk.im.net.response.UserDetailResult;
import com.cydetec.sdk.im.param.OauthInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * User and official account endpoints of the IM server. Every reply is {errno, error, data}.
 */
public interface UserApi {
    /** Users by ucid (comma separated): data.list of ShortUserInfo. */
    @GET("/user/detail")
    Observable<BaseResponse<UserDetailResult>> fetchUserDetail(@Query("ucids") String ucids);

    /**
     * Keyword search whose reply has the same UserDetailResult shape as fetchUserDetail.
     */
    @GET("/user/search")
    Observable<BaseResponse<UserDetailResult>> searchWorkmate(@Query("keyword") String keyword);

    /**
     * ucids is a single comma-separated string, as in fetchUserDetail.
     */
    @GET("/user/ban/status")
    Observable<BaseResponse<BanResult>> queryUserBanStatus(@Query("ucids") String ucids);

    /**
     * queryType and incPropertyMask are passed through unchanged as query parameters.
     */
    @GET("/user/org")
    Observable<BaseResponse<OrgResult>> queryUserOrg(@Query("ucid") String ucid, @Query("query_type") int queryType,
                                                     @Query("inc_property_mask") String incPropertyMask);

    @GET("/account/menu")
    Observable<BaseResponse<AccountMenuResult>> fetchAccountMenuInfo(@Query("account_id") String accountId);

    /**
     * Posts a menu click: conversation id, user, app id and the chosen option, all as form fields.
     */
    @FormUrlEncoded
    @POST("/account/menu/click")
    Observable<BaseResponseInfo> accountMenuClick(@Field("conv_id") long convId, @Field("ucid") String ucid,
                                                  @Field("app_id") String appId, @Field("option") String option);

    @GET("/account/detail")
    Observable<BaseResponse<AccountDetailInfo>> fetchAccountDetail(@Query("account_id") String accountId);

    /**
     * No parameters; the list is wrapped twice, in BaseResponse and then in AccountListResponse.
     */
    @GET("/account/list")
    Observable<BaseResponse<AccountListResponse>> fetchAccountList();

    /** Official account settings of the user. */
    @GET("/account/config")
    Observable<BaseResponse<AccountConfigInfo>> syncAccountConfig();

    @FormUrlEncoded
    @POST("/account/collapse/set")
    Observable<BaseResponseInfo> setAccountCollapse(@Field("account_id") String accountId, @Field("status") int status);

    @FormUrlEncoded
    @POST("/account/stickytop/set")
    Observable<BaseResponseInfo> setAccountStickytop(@Field("account_id") String accountId, @Field("status") int status);

    /**
     * Unlike the other setters, this replies with a raw BaseResponse that has no type argument.
     */
    @FormUrlEncoded
    @POST("/account/allowmsg/set")
    Observable<BaseResponse> setAccountAllowMsg(@Field("account_id") String accountId, @Field("status") int status);

    /**
     * Same status field as the other setters, although IUser's matching method names its int
     * specialtoneId.
     */
    @FormUrlEncoded
    @POST("/account/specialtone/set")
    Observable<BaseResponseInfo> setAccountSpecialtone(@Field("account_id") String accountId, @Field("status") int status);

    /** New OAuth token for the refresh token: data is an OauthInfo. */
    @FormUrlEncoded
    @POST("/oauth/refresh")
    Observable<BaseResponse<OauthInfo>> refreshOauth(@Field("refresh_token") String refreshToken);
}
