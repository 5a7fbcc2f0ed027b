/*
 * Retrofit endpoints that read delegation state for a conversation and an agent.
 */
package com.cydetec.sdk.chatui.conv.net.api;

import com.cydetec.sdk.chatui.conv.net.response.DelegationStatusBean;
import com.cydetec.sdk.chatui.conv.net.response.DelegationTypeBean;
import com.cydetec.sdk.im.net.response.BaseResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Delegation of a customer to an agent.
 */
public interface DelegationApi {

    /**
     * Current delegation status for the agent with this ucid in the conversation.
     */
    @GET("delegation/status")
    Observable<BaseResponse<DelegationStatusBean>> fetchDelegationStatus(@Query("conv_id") long convId, @Query("agent_ucid") String agentUcid);

    /**
     * Delegation type for the same conversation and agent pair.
     */
    @GET("delegation/type")
    Observable<BaseResponse<DelegationTypeBean>> fetchDelegationType(@Query("conv_id") long convId, @Query("agent_ucid") String agentUcid);
}
