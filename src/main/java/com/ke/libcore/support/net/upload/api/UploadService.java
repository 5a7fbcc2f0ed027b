package com.ke.libcore.support.net.upload.api;

import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.net.bean.photo.UploadPhotoBean;
import com.ke.libcore.support.net.bean.upload.UploadVoiceBean;
import com.ke.libcore.support.net.call.LinkCall;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Upload endpoints for proposal voice notes and photos.
 */
public interface UploadService {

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
    @POST("app/proposal/upload/image")
    LinkCall<BaseResultDataInfo<UploadPhotoBean>> uploadPhoto(@Part("appService") RequestBody appService,
                                                              @Part MultipartBody.Part file);
}
