package com.cydetec.sdk.rtc.net.api;

import com.cydetec.sdk.rtc.net.response.SigResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * RTC signature endpoint.
 */
public interface RtcApi {
    /** Signature for entering TRTC room roomId as user ucid. */
    @GET("rtc/trtc/sig")
    Observable<SigResponse> gainTXSig(@Query("ucid") String ucid, @Query("app_id") String appId, @Query("room_id") String roomId);
}
