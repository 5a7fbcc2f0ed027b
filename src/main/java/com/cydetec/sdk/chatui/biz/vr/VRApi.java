package com.cydetec.sdk.chatui.biz.vr;

import com.cydetec.sdk.chatui.conv.bean.TopBarInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * VR viewing (live house tour) state of a conversation, shown as a top bar.
 */
public interface VRApi {

    /**
     * @param scene optional scene of the query; null leaves it out
     */
    @GET("vr/live/status")
    Observable<BaseResponse<TopBarInfo>> queryVRLiveStatus(@Query("conv_id") long convId, @Query("scene") String scene);
}
