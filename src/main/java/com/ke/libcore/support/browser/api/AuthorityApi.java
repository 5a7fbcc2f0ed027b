/*
 * Retrofit declaration of the authority list request: a GET that sends the authority code as a
 * query parameter and the token as the Authorization header.
 */
package com.ke.libcore.support.browser.api;

import com.ke.libcore.support.net.bean.browser.FuncListResult;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface AuthorityApi {
    @GET("platform/authority/webview/list")
    HttpCall<FuncListResult> getFuncList(@Query("authority_code") String authorityCode, @Header("Authorization") String token);
}
