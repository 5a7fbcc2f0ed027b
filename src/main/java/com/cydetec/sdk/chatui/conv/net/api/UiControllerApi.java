/*
 * Retrofit endpoint that reports the outcome of a UI command.
 */
package com.cydetec.sdk.chatui.conv.net.api;

import com.cydetec.sdk.chatui.net.response.NotifyCallbackInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Callback of a UI command (top bar / menu action): tells the server what happened and gets the
 * UI to show next.
 */
public interface UiControllerApi {

    /**
     * Both fields are sent form-encoded as given; the answer describes what to show next.
     */
    @FormUrlEncoded
    @POST("ui/notify/callback")
    Observable<BaseResponse<NotifyCallbackInfo>> uiCommandNotifyCallback(@Field("method") String method,
                                                                         @Field("notify_scheme") String notifyScheme);
}
