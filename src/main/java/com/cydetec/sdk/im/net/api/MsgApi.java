/*
 * Retrofit interface for message sync, send, history, read marks, withdrawal, cards and
 * configuration; each method returns an Observable that issues the request when subscribed.
 * syncMsg and revSyncMsg share /msg/sync; revSyncMsg adds a direction field. Both pass a
 * caller-chosen X-Request-Id header. markRead takes a boxed Long, so when msgId is null Retrofit
 * leaves the msg_id field out of the form body.
 */
package com.cydetec.sdk.im.net.api;

import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ConvMsgRecordResponse;
import com.cydetec.sdk.im.net.response.MsgListResponse;
import com.cydetec.sdk.im.net.response.MsgSendResponse;
import com.cydetec.sdk.im.net.response.StrongeRemindOptionBean;
import com.cydetec.sdk.im.net.response.TimeConfigInfo;
import com.cydetec.sdk.im.net.response.UserConfigResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Message endpoints of the IM server. Every reply is {errno, error, data}.
 */
public interface MsgApi {
    /**
     * Messages after seq (ascending): data{list[{seq, msg, conv}], latest_seq, max_history_seq}.
     * An empty list ends the sync. trigger says why the sync runs ("poll", "longlink"...).
     */
    @GET("/msg/sync")
    Observable<MsgListResponse> syncMsg(@Query("seq") int seq, @Query("trigger") String trigger,
                                        @Query("with_conv") int withConv, @Header("X-Request-Id") String xRequestId);

    /**
     * First sync when unread counts are on: the latest messages, counting back from the end
     * (direction -1).
     */
    @GET("/msg/sync")
    Observable<MsgListResponse> revSyncMsg(@Query("direction") int direction, @Query("seq") int seq,
                                           @Query("trigger") String trigger, @Query("with_conv") int withConv,
                                           @Header("X-Request-Id") String xRequestId);

    /** Sends a message: data{conv_id, msg_id, msg_local_id, send_time}. */
    @FormUrlEncoded
    @POST("/msg/send")
    Observable<MsgSendResponse> sendMsg(@Field("conv_id") long convId, @Field("msg_local_id") long localMsgId,
                                        @Field("msg_type") int msgType, @Field("msg_payload") String msgPayload,
                                        @Field("msg_attr") String msgAttr);

    /** History of a conversation before start_time (ms), newest first: data.list of messages. */
    @GET("/msg/record")
    Observable<ConvMsgRecordResponse> fetchConvMsgRecord(@Query("conv_id") long convId, @Query("start_time") long startTime,
                                                         @Query("size") int size);

    /** Marks the conversation read up to msg_id. */
    @FormUrlEncoded
    @POST("/msg/read")
    Observable<BaseResponseInfo> markRead(@Field("conv_id") long convId, @Field("msg_id") Long msgId);

    /** Marks several conversations read; convIds is a comma separated list. */
    @FormUrlEncoded
    @POST("/msg/read/batch")
    Observable<BaseResponseInfo> batchMarkRead(@Field("conv_ids") String convIds);

    /**
     * Withdraws one message, addressed by both its conversation id and its message id.
     */
    @FormUrlEncoded
    @POST("/msg/withdraw")
    Observable<BaseResponseInfo> withdrawMsg(@Field("conv_id") long convId, @Field("msg_id") long msgId);

    /** The current card of a universal card message. */
    @GET("/msg/card")
    Observable<BaseResponse<UniversalCardBean>> fetchUniversalCard(@Query("conv_id") long convId, @Query("msg_id") long msgId,
                                                                   @Query("link") String link);

    /** Server time: data.timestamp (ms). */
    @GET("/config/time")
    Observable<BaseResponse<TimeConfigInfo>> syncTimeConfig();

    /** Per-user configuration: polling windows and switches. */
    @GET("/config/user")
    Observable<UserConfigResponse> syncUserConfig();

    /**
     * Reads the remind options; setRemindOptionConfig below returns the same bean type after a
     * change.
     */
    @GET("/config/remind")
    Observable<BaseResponse<StrongeRemindOptionBean>> syncRemindOptionConfig();

    /**
     * All five fields are strings, so the caller formats the switches, the strategy and the begin
     * and end times itself. Retrofit omits any field passed as null.
     */
    @FormUrlEncoded
    @POST("/config/remind/set")
    Observable<BaseResponse<StrongeRemindOptionBean>> setRemindOptionConfig(@Field("switch_status") String switchStatus,
                                                                           @Field("current_conv_switch") String currentConvSwitch,
                                                                           @Field("strategy_type") String strategyType,
                                                                           @Field("begin_time") String beginTime,
                                                                           @Field("end_time") String endTime);
}
