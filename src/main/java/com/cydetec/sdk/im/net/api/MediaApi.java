package com.cydetec.sdk.im.net.api;

import com.cydetec.sdk.im.net.response.AudioUploadResult;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.CommonFileUploadInfo;
import com.cydetec.sdk.im.net.response.ImageUploadResponse;
import com.cydetec.sdk.im.net.response.VideoUploadResult;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;

/**
 * Upload endpoints of the IM media server (base URL MediaUri.getUriBase(serverEnv)).
 */
public interface MediaApi {
    /** Image part "image": data{original, thumbnail}. */
    @Multipart
    @POST("/upload/image")
    Observable<ImageUploadResponse> uploadImage(@Part("conv_id") RequestBody convId, @Part MultipartBody.Part image);

    /** Audio part "audio": data{url, size, type}. */
    @Multipart
    @POST("/upload/audio")
    Observable<BaseResponse<AudioUploadResult>> uploadAudio(@Part("conv_id") RequestBody convId, @Part MultipartBody.Part audio);

    /** Any file in part "file" (e.g. the map snapshot of a location): data.image_url. */
    @Multipart
    @POST("/upload/file")
    Observable<BaseResponse<CommonFileUploadInfo>> uploadCommonFile(@Part MultipartBody.Part file);

    /** Multipart body with "md5", "video_thumbnail" and "video": data{url, thumbnail_url}. */
    @POST("/upload/video")
    Observable<BaseResponse<VideoUploadResult>> uploadVideo(@Body RequestBody body);

    /** Log file in part "log". */
    @Multipart
    @POST("/upload/log")
    Observable<BaseResponseInfo> uploadLog(@Part MultipartBody.Part log);
}
