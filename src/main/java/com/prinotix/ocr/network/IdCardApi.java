package com.prinotix.ocr.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.prinotix.ocr.network.base.IdCardBean;
import com.prinotix.ocr.network.base.OcrResultBean;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * OCR recognition endpoints: each takes the url of an uploaded picture. The host is a setting
 * (setBaseUrl), read when init() builds the service.
 */
public class IdCardApi {

    private static String baseUrl = "https://ocr-api.vendor.example/";
    private static Service service;

    interface Service {
        @FormUrlEncoded
        @POST("ocr/idcard")
        Call<IdCardBean> recognizeIdCard(@Field("imgUrl") String imgUrl, @Field("isTempId") boolean isTempId);

        @FormUrlEncoded
        @POST("ocr/bankcard")
        Call<OcrResultBean> recognizeBankCard(@Field("imgUrl") String imgUrl);

        @FormUrlEncoded
        @POST("ocr/card")
        Call<JsonObject> recognizeByType(@Field("imgUrl") String imgUrl, @Field("type") String cardType);
    }

    public static synchronized void setBaseUrl(String url) {
        baseUrl = url.endsWith("/") ? url : url + "/";
        service = null;
    }

    public static synchronized void init() {
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(NetworkClient.getOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    // answers on the main thread, where the scan screens touch their views
                    .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r))
                    .build()
                    .create(Service.class);
        }
    }

    /** ID card (either side); isTempId marks a temporary ID card. */
    public static Call<IdCardBean> recognize(String imgUrl, boolean isTempId) {
        init();
        return service.recognizeIdCard(imgUrl, isTempId);
    }

    /** Bank card. */
    public static Call<OcrResultBean> fetchOcrResult(String imgUrl) {
        init();
        return service.recognizeBankCard(imgUrl);
    }

    /** Other certificates by the SDK's type code ("11" passport, "12" HK/Macao pass, ...). */
    public static Call<JsonObject> recognizeByType(String imgUrl, String cardType) {
        init();
        return service.recognizeByType(imgUrl, cardType);
    }
}
