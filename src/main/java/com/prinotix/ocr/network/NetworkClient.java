/*
 * Keeps one lazily built OkHttpClient and one Retrofit upload service as static state guarded by
 * the class lock. IdCardApi reuses the same client through getOkHttpClient. Each public entry
 * point calls init first, so both objects exist before they are used.
 */
package com.prinotix.ocr.network;

import android.os.Handler;
import android.os.Looper;

import com.prinotix.ocr.network.base.UploadImageBean2;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Image storage client of the OCR SDK: uploads a card picture and answers with its stored uri.
 * The host is a setting (setBaseUrl), read when init() first builds the client.
 */
public class NetworkClient {

    private static String baseUrl = "https://ocr-upload.vendor.example/";
    private static OkHttpClient okHttpClient;
    private static UploadService service;

    interface UploadService {
        @Multipart
        @POST("files/upload")
        Call<UploadImageBean2> upload(@Part MultipartBody.Part file);
    }

    public static synchronized void setBaseUrl(String url) {
        baseUrl = url.endsWith("/") ? url : url + "/";
        service = null;
    }

    public static synchronized void init() {
        // Built only once, with 30-second connect, read and write timeouts.
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        // Rebuilt only on first use or after setBaseUrl has cleared it.
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    // answers on the main thread, where the scan screens touch their views
                    .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r))
                    .build()
                    .create(UploadService.class);
        }
    }

    public static OkHttpClient getOkHttpClient() {
        init();
        return okHttpClient;
    }

    public static Call<UploadImageBean2> uploadImage(byte[] imageBytes) {
        init();
        // Sends the bytes as image/jpeg in form field "file" under the name "ocr.jpg". Nothing is
        // transferred until the caller executes or enqueues the returned Call.
        RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), imageBytes);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", "ocr.jpg", body);
        return service.upload(part);
    }
}
