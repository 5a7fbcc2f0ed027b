/*
 * Retrofit declaration of the auto-reply settings calls. Each method returns an rx Observable that
 * sends its request when subscribed. @FormUrlEncoded is what lets setAutoReply send its @Field
 * values as a form body.
 */
package com.cydetec.sdk.chatui.component.option;

import com.cydetec.sdk.chatui.conv.bean.AutoReplyBean;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Message option endpoints of the IM server.
 */
public interface MsgOptionAPI {

    /** enable: 1 on, 0 off; wait: minutes before replying. */
    @FormUrlEncoded
    @POST("user/autoreply/set")
    Observable<BaseResponseInfo> setAutoReply(@Field("enable") int enable, @Field("wait") int wait, @Field("content") String content);

    /**
     * Reads back the current setting, wrapped as BaseResponse<AutoReplyBean>.
     */
    @GET("user/autoreply/get")
    Observable<BaseResponse<AutoReplyBean>> queryAutoReply();
}
