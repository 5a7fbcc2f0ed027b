/*
 * Retrofit endpoint for a UI part configured for a named position.
 */
package com.cydetec.sdk.chatui.conv.net.api;

import com.cydetec.sdk.chatui.conv.net.response.PartialUIConfigInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Configured UI parts by position (e.g. "convListBanner").
 */
public interface PartialUIConfigApi {

    /**
     * One request per position; the answer is the config of that position.
     */
    @GET("ui/partial/get")
    Observable<BaseResponse<PartialUIConfigInfo>> getModelByPosition(@Query("position") String position);
}
