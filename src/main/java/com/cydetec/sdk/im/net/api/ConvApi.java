/*
 * Retrofit interface describing the conversation endpoints. Retrofit builds the implementation,
 * and each method returns an RxJava Observable that performs the HTTP call when subscribed. @Query
 * values go into the URL and @Field values are form-encoded into the POST body. The same path can
 * be declared twice with different parameters: /conv/member/list with and without id_only, and
 * /conv/group/join for the QR-code and card variants.
 */
package com.cydetec.sdk.im.net.api;

import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ConvConfigInfo;
import com.cydetec.sdk.im.net.response.ConvConfigList;
import com.cydetec.sdk.im.net.response.ConvDetailResponse;
import com.cydetec.sdk.im.net.response.ConvInfoResult;
import com.cydetec.sdk.im.net.response.ConvListResponse;
import com.cydetec.sdk.im.net.response.ConvMemberListResponse;
import com.cydetec.sdk.im.net.response.ConvShareResult;
import com.cydetec.sdk.im.net.response.DisturbListResult;
import com.cydetec.sdk.im.net.response.GroupConvConfig;

import org.json.JSONArray;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Conversation endpoints of the IM server (base URL IMUri.getUriBase(serverEnv)). Every reply is
 * {errno, error, data}. Reads are GET with query parameters, changes are form POSTs.
 */
public interface ConvApi {
    /** Conversations of the user, a page at a time: data.list of ConvResult. */
    @GET("/conv/list")
    Observable<ConvListResponse> getConvList(@Query("offset") int offset, @Query("limit") int limit);

    /** One conversation: data is a ConvResult. */
    @GET("/conv/detail")
    Observable<ConvDetailResponse> fetchConvDetail(@Query("conv_id") long convId);

    /** Creates a conversation with the members (comma separated ucids); data is its ConvResult. */
    @FormUrlEncoded
    @POST("/conv/create")
    Observable<ConvDetailResponse> createConv(@Field("members") String members, @Field("conv_type") int convType);

    /** Deletes conversations (comma separated ids) for the user. */
    @FormUrlEncoded
    @POST("/conv/delete")
    Observable<BaseResponseInfo> delConv(@Field("conv_ids") String convIds);

    /** Members of a conversation (data.list of ShortUserInfo); idOnly = 1 returns only ucids. */
    @GET("/conv/member/list")
    Observable<ConvMemberListResponse> fetchConvMemberIdList(@Query("conv_id") long convId, @Query("offset") int offset,
                                                            @Query("limit") int limit, @Query("id_only") int idOnly);

    /**
     * Same endpoint as fetchConvMemberIdList, but without id_only, so that parameter is absent
     * from the query entirely; offset and limit still page through the members.
     */
    @GET("/conv/member/list")
    Observable<ConvMemberListResponse> fetchConvMemberList(@Query("conv_id") long convId, @Query("offset") int offset,
                                                          @Query("limit") int limit);

    /**
     * The title is sent as a form field, so Retrofit percent-encodes any non-ASCII text in it.
     */
    @FormUrlEncoded
    @POST("/conv/title/set")
    Observable<BaseResponseInfo> setConvTitle(@Field("conv_id") long convId, @Field("title") String title);

    /**
     * Posts a single ucid together with the conversation id.
     */
    @FormUrlEncoded
    @POST("/conv/admin/set")
    Observable<BaseResponseInfo> setConvAdmin(@Field("conv_id") long convId, @Field("ucid") String ucid);

    /**
     * members is sent as one plain form string. The ban endpoint below instead takes a JSONArray,
     * whose toString() becomes the field value, e.g. the text ["a","b"].
     */
    @FormUrlEncoded
    @POST("/conv/member/add")
    Observable<BaseResponseInfo> addConvMembers(@Field("conv_id") long convId, @Field("members") String members);

    /**
     * Removal counterpart of member/add, with the same plain members string.
     */
    @FormUrlEncoded
    @POST("/conv/member/delete")
    Observable<BaseResponseInfo> delConvMembers(@Field("conv_id") long convId, @Field("members") String members);

    /** Bans (opType 1) or unbans (opType 2) members; members is a JSON array of ucids. */
    @FormUrlEncoded
    @POST("/conv/member/ban")
    Observable<BaseResponseInfo> banOrNotBanConvMembers(@Field("conv_id") long convId, @Field("members") JSONArray members,
                                                       @Field("op_type") int opType);

    /** Do-not-disturb on (1) or off (0). */
    @FormUrlEncoded
    @POST("/conv/disturb/set")
    Observable<BaseResponseInfo> setDisturb(@Field("conv_id") long convId, @Field("op_type") int opType);

    /** Sticky top on (1) or off (0). */
    @FormUrlEncoded
    @POST("/conv/stickytop/set")
    Observable<BaseResponseInfo> setConvStickyTop(@Field("conv_id") long convId, @Field("op_type") int opType);

    /** Conversations with do-not-disturb on: data.list of ConvResult. */
    @GET("/conv/disturb/list")
    Observable<BaseResponse<DisturbListResult>> fetchDisturbList();

    /** Sticky-top, do-not-disturb and folded-group settings of all conversations. */
    @GET("/conv/config/list")
    Observable<BaseResponse<ConvConfigList>> syncConvConfigList();

    /**
     * Settings of one conversation, by id; syncConvConfigList above returns them for all
     * conversations.
     */
    @GET("/conv/config/info")
    Observable<BaseResponse<ConvConfigInfo>> fetchConvConfigInfo(@Query("conv_id") long convId);

    /**
     * Posts only the conversation id and gets back the plain BaseResponseInfo reply.
     */
    @FormUrlEncoded
    @POST("/conv/dismiss")
    Observable<BaseResponseInfo> dismissConv(@Field("conv_id") long convId);

    /**
     * Posts both the conversation id and a ucid, whereas leaveConv below posts only the id.
     */
    @FormUrlEncoded
    @POST("/conv/enter")
    Observable<BaseResponseInfo> enterConv(@Field("conv_id") long convId, @Field("ucid") String ucid);

    /**
     * Only conv_id is posted; there is no ucid field as in enterConv.
     */
    @FormUrlEncoded
    @POST("/conv/leave")
    Observable<BaseResponseInfo> leaveConv(@Field("conv_id") long convId);

    /**
     * GET with only conv_id; the reply is parsed as a BaseResponse wrapping ConvShareResult.
     */
    @GET("/conv/group/share")
    Observable<BaseResponse<ConvShareResult>> fetchGroupConvShareInfo(@Query("conv_id") long convId);

    /** Joins a group through a scanned QR code (source "qrcode"). */
    @FormUrlEncoded
    @POST("/conv/group/join")
    Observable<BaseResponse<ConvInfoResult>> joinGroupConvByQrcode(@Field("qrcode") String qrcode, @Field("source") String source);

    /** Joins a group through an invitation card (source "card"). */
    @FormUrlEncoded
    @POST("/conv/group/join")
    Observable<BaseResponse<ConvInfoResult>> joinGroupConvByInvitationCard(@Field("conv_id") long convId, @Field("share_ucid") String shareUcid,
                                                                          @Field("ts") long ts, @Field("sign") String sign,
                                                                          @Field("source") String source);

    /**
     * Group-level configuration, fetched per conversation id and wrapped in BaseResponse.
     */
    @GET("/conv/group/config")
    Observable<BaseResponse<GroupConvConfig>> fetchGroupConvConfig(@Query("conv_id") long convId);
}
