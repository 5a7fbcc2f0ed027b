/*
 * Retrofit endpoint for the floating button config.
 */
package com.cydetec.sdk.chatui.conv.net.api;

import com.cydetec.sdk.chatui.conv.net.response.XiaoBeiFloatViewConfig;
import com.cydetec.sdk.im.net.response.BaseResponse;

import retrofit2.http.GET;
import rx.Observable;

/**
 * Configuration of the assistant ("xiaobei") floating button on the conversation list.
 */
public interface XiaobeiFloatViewApi {

    /**
     * Takes no parameters.
     */
    @GET("xiaobei/floatview/config")
    Observable<BaseResponse<XiaoBeiFloatViewConfig>> fetchXiaobeiFloatViewConfig();
}
