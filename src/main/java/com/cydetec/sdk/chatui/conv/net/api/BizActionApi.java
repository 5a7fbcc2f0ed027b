/*
 * Retrofit endpoint that posts a card's business action for a conversation.
 */
package com.cydetec.sdk.chatui.conv.net.api;

import com.cydetec.sdk.chatui.conv.bean.BizActionResult;
import com.cydetec.sdk.im.net.response.BaseResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Business action triggered from a card; answers the scheme to open next.
 */
public interface BizActionApi {

    /**
     * actionDetail is sent form-encoded as given; the result carries the scheme to open.
     */
    @FormUrlEncoded
    @POST("biz/action/send")
    Observable<BaseResponse<BizActionResult>> sendAction(@Field("conv_id") long convId, @Field("action_detail") String actionDetail);
}
