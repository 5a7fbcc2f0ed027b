/*
 * Retrofit endpoints for emoticon bags, their emoticons and the user's collection; each call is an
 * RxJava Observable.
 */
package com.cydetec.sdk.chatui.conv.net.api;

import com.cydetec.sdk.chatui.conv.net.response.EmoticonBagList;
import com.cydetec.sdk.chatui.conv.net.response.EmotionList;
import com.cydetec.sdk.im.bean.msg.GifEmoticonMsgBean;
import com.cydetec.sdk.im.net.response.BaseResponse;

import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Emoticons: bags (sticker packages), their emoticons, and the user's collection.
 */
public interface EmotionApi {

    /**
     * The user's collected emoticons.
     */
    @GET("emoticon/custom/list")
    Observable<BaseResponse<EmotionList>> queryEmotionList();

    /**
     * Emoticons of one bag, while the overload without arguments lists the collected ones.
     */
    @GET("emoticon/list")
    Observable<BaseResponse<EmotionList>> queryEmotionList(@Query("bag_id") int bagId);

    /**
     * Bag list, queried with a bag id sent as text.
     */
    @GET("emoticon/bag/list")
    Observable<BaseResponse<EmoticonBagList>> queryEmotionBagList(@Query("bag_id") String bagId);

    /**
     * Adds an emoticon to the user's collection and answers it as a GIF emoticon message bean.
     */
    @FormUrlEncoded
    @POST("emoticon/collect")
    Observable<BaseResponse<GifEmoticonMsgBean>> collectEmotion(@Field("emoticon_id") int emotionId);

    /**
     * emotionIds: comma separated ids.
     */
    @FormUrlEncoded
    @POST("emoticon/delete")
    Observable<BaseResponse> deleteEmotion(@Field("emoticon_ids") String emotionIds);

    /**
     * Uploads one file as a multipart part and answers the new emoticon.
     */
    @Multipart
    @POST("emoticon/upload")
    Observable<BaseResponse<GifEmoticonMsgBean>> uploadEmotion(@Part MultipartBody.Part file);
}
