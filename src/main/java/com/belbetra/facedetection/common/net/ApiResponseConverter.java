/*
 * Converts an HTTP response into the caller's typed response and toasts errors. The target type is
 * the generic argument a subclass supplies. The JSON envelope is first read as a generic result so
 * its code can be checked, and only success codes are deserialized into the target type. Other
 * codes throw an exception carrying the server info and data.
 */
package com.belbetra.facedetection.common.net;

import android.text.TextUtils;

import com.belbetra.facedetection.AppHolder;
import com.belbetra.facedetection.R;
import com.belbetra.facedetection.basicnetwork.callback.BaseCallback;
import com.belbetra.facedetection.basicnetwork.exception.BasicException;
import com.belbetra.facedetection.common.model.ApiResult;
import com.belbetra.facedetection.common.utils.DebugConfig;
import com.belbetra.facedetection.common.utils.FaceDetectionNetWorkUtil;
import com.belbetra.facedetection.common.utils.GsonUtils;
import com.belbetra.facedetection.common.utils.ToastUtil2;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.Response;

/**
 * Api网络请求返回结果解析
 */
public abstract class ApiResponseConverter<T extends FaceDetectionResponse> extends BaseCallback<T> {
    @Override
    public T convert(Response response) throws Exception {
        return convertResponse(response);
    }

    @Override
    public void onStartUp(Object tag) {
        super.onStartUp(tag);
    }

    public T convertResponse(Response response) throws Exception {
        return parseResponse(response);
    }

    @Override
    public void onError(Object tag, int code, String message, String errorData) {
        super.onError(tag, code, message, errorData);
        // Without a network, a fixed network-error toast replaces the server message. Otherwise a
        // non-empty message is logged and toasted, and an empty one shows nothing.
        if (!FaceDetectionNetWorkUtil.isNetworkAvailable(AppHolder.getInstance().getConfig().getContext().getApplicationContext())) {
            ToastUtil2.showToast(AppHolder.getInstance().getConfig().getContext().getString(R.string.face_detection_network_error));
        } else if (!TextUtils.isEmpty(message)) {
            DebugConfig.e("onError", "message:" + message + " code:" + code);
            ToastUtil2.showToast(message);
        }
    }

    public T parseResponse(Response response) throws Exception {
        // Takes the type argument of this object's direct superclass, so subclasses must extend
        // this class with a concrete parameterized type; otherwise these casts throw
        // ClassCastException.
        Type type = this.getClass().getGenericSuperclass();
        Type genricType = ((ParameterizedType) type).getActualTypeArguments()[0];
        //getTypeArguments 获取类型变量的实际类型
        Type raw = ((ParameterizedType) genricType).getRawType();//原始类型
        // Buffers the whole body and reads a clone of the buffer, so the JSON text is obtained
        // without consuming it and charStream below still sees the full body.
        response.body().source().request(Long.MAX_VALUE);
        String jsonStr = response.body().source().buffer().clone().readString(Charset.forName("UTF-8"));

        JsonReader jsonReader = new JsonReader(response.body().charStream());
        if (raw == FaceDetectionResponse.class){
            ApiResult apiResult = GsonUtils.fromJson(jsonStr, ApiResult.class);
            if (apiResult == null) {
                return GsonUtils.fromJson(jsonReader, genricType);
            }
            // A code of 200, or any code from 20000 up, counts as success: 20001 parses normally,
            // while 500 throws.
            if (apiResult.code == 200 || apiResult.code >= 20000 ){
                return GsonUtils.fromJson(jsonReader, genricType);
            } else {
                String errorData = null;
                try {
                    // If the body is not a JSON object, or its data field is not an object,
                    // control lands in the catch and the exception is thrown without data.
                    JsonObject bizData = new JsonParser().parse(jsonStr).getAsJsonObject();
                    if (bizData != null && bizData.has("data")) {
                        errorData = GsonUtils.toJson(bizData.get("data").getAsJsonObject());//error下，responserData为服务端返回的data,必须要有这个值才能获取请求错误时的返回数据
                    }
                } catch (Exception e) {
                    throw BasicException.newIntance(apiResult.code, apiResult.info, null);
                }
                throw BasicException.newIntance(apiResult.code, apiResult.info, errorData);
            }
        }else {
            throw BasicException.newIntance("数据解析出错");
        }
    }
}
