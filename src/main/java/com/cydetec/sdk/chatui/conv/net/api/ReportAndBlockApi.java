/*
 * Retrofit endpoints to shield or release a user, set the shield of a conversation and report a
 * user. All are form-encoded POSTs returned as RxJava Observables, so nothing is sent until one is
 * subscribed.
 */
package com.cydetec.sdk.chatui.conv.net.api;

import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
import com.cydetec.sdk.chatui.conv.net.response.ChatFunctionInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Shield (block) and report a user.
 */
public interface ReportAndBlockApi {

    /**
     * opType 1 shields the user, 2 releases the shield. Answers the updated function item.
     */
    @FormUrlEncoded
    @POST("user/block")
    Observable<BaseResponse<ChatFunctionItem>> blockUser(@Field("ucid") String ucid, @Field("op_type") int opType);

    /**
     * Shield setting of a conversation: op 1 on, 2 off, with an optional remark and comma separated labels.
     */
    @FormUrlEncoded
    @POST("conv/block/setting")
    Observable<BaseResponseInfo> blockSetting(@Field("conv_id") long convId, @Field("op") int op,
                                              @Field("remark") String remark, @Field("labels") String labels);

    /**
     * Reports the user with this ucid; reportType and report are sent as given, and the answer
     * carries function items like the menu response of a conversation.
     */
    @FormUrlEncoded
    @POST("user/report")
    Observable<BaseResponse<ChatFunctionInfo>> reportUser(@Field("ucid") String ucid, @Field("report_type") String reportType,
                                                          @Field("report") int report);
}
