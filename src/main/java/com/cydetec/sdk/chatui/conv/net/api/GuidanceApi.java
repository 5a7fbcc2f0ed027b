/*
 * Retrofit endpoint for guidance matched to the device.
 */
package com.cydetec.sdk.chatui.conv.net.api;

import com.cydetec.sdk.chatui.conv.net.response.ChatGuidanceInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Device specific guidance (how to keep the app receiving messages).
 */
public interface GuidanceApi {

    /**
     * Brand, model and OS release are sent as query parameters to pick the guidance.
     */
    @GET("guidance/get")
    Observable<BaseResponse<ChatGuidanceInfo>> guidance(@Query("brand") String brand, @Query("model") String model,
                                                        @Query("release_version") String releaseVersion);
}
