/*
 * Retrofit declarations for three HTTP endpoints, relative to the base URL of the Retrofit
 * instance that creates them. UploadClient uses syncPostBaseInfos, which sends its payload as the
 * single form field d. The other two endpoints take an Authorization header and send JSON, one as
 * a POST body and one with query parameters.
 */
package com.ke.crashly.globalinfo;

import com.ke.crashly.salvage.bean.RecordInfo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ApiService {

    /**
     * The header fixes a JSON content type for the posted RequestBody; the raw response body is
     * returned as a String.
     */
    @Headers({
            "Content-Type: application/json",
    })
    @POST("netstat/neteye/salvage/getFinished")
    Call<String> postSalvageInfos(@Header("Authorization") String authorization, @Body RequestBody params);


    /**
     * Each map entry becomes one query parameter; the response is converted into RecordInfo.
     */
    @Headers({
            "Content-Type: application/json",
    })
    @GET("netstat/neteye/salvage/getRecord")
    Call<RecordInfo> getRecord(@Header("Authorization") String authorization, @QueryMap HashMap<String, String> params);

    //上报信息
    @FormUrlEncoded
    @POST("poequi.gif")
    HttpCall<String> syncPostBaseInfos(@Field("d") String d);



}
