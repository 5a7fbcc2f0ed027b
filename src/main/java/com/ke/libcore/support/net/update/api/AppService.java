package com.ke.libcore.support.net.update.api;

import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.net.bean.update.UpdateAppBean;
import com.ke.libcore.support.net.bean.upload.UploadImageBean;
import com.ke.libcore.support.net.bean.upload.UploadVoiceBean;
import com.ke.libcore.support.net.call.LinkCall;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * App-level endpoints of the base library: update check and uploads.
 */
public interface AppService {

    /**
     * 检测更新
     */
    @GET("app/common/gray-version/search")
    LinkCall<BaseResultDataInfo<UpdateAppBean>> checkUpdata(@Query("innerVersion") int innerVersion);

    /**
     * 上传语音
     */
    @Multipart
    @POST("app/proposal/upload/voice")
    LinkCall<BaseResultDataInfo<UploadVoiceBean>> uploadVoice(@Part("description") RequestBody description,
                                                              @Part MultipartBody.Part file);

    /**
     * 上传图片
     */
    @Multipart
    @POST("app/common/upload/image")
    LinkCall<BaseResultDataInfo<UploadImageBean>> uploadImage(@Part("type") RequestBody type,
                                                              @Part MultipartBody.Part image);

    /**
     * 上传头像
     */
    @Multipart
    @POST("app/common/upload/avatar")
    LinkCall<BaseResultDataInfo<UploadImageBean>> uploadAvatar(@Part("type") RequestBody type,
                                                               @Part MultipartBody.Part image);
}
