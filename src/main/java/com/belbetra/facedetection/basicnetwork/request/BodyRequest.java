/*
 * Sends a request with a body. generateRequestBody takes a preset RequestBody first, then string
 * content, then raw bytes. Content and bytes each need a media type. Only when none of these
 * applies does it build a form or multipart body from the params. setJsonContent sets JSON
 * content, and requestUrl returns the URL as given.
 */
package com.belbetra.facedetection.basicnetwork.request;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class BodyRequest extends BaseRequest {


    protected MediaType mediaType;
    protected byte[] bytes;
    /**
     * 自定义消息体的 内容
     */
    protected String content;
    /**
     * 自定义的消息体
     */
    protected RequestBody requestBody;
    /**
     * 是否是多文件上传
     */
    protected boolean isMultipart;


    public BodyRequest(String url, String method) {
        super(url, method);
        this.isMultipart = false;
    }

    public BodyRequest setJsonContent(String content) {
        this.content = content;
        this.mediaType = HttpParams.MEDIA_TYPE_JSON;
        return this;
    }

    @Override
    public RequestBody generateRequestBody() {
        if (requestBody != null) {
            return requestBody;
        }

        // Content or bytes without a mediaType are ignored, and the body falls through to the
        // params.
        if (content != null && mediaType != null) {
            return RequestBody.create(mediaType, content);
        } else if (bytes != null && mediaType != null) {
            return RequestBody.create(mediaType, bytes);
        }

        // isMultipart is false from the constructor, so the params become a plain form unless file
        // params exist.
        return buildRequestBody(params, isMultipart);
    }

    @Override
    public String requestUrl() {
        return url;
    }

    /**
     * A URL-encoded form is used only when there are no file params and isCommon is false. For
     * example, one text param and no files gives a FormBody, while adding one file switches to
     * multipart/form-data.
     */
    public static RequestBody buildRequestBody(HttpParams httpParams, boolean isCommon) {
        if (httpParams.fileParamsMap.isEmpty() && !isCommon) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (String key : httpParams.urlParamsMap.keySet()) {
                List<String> urlValues = httpParams.urlParamsMap.get(key);
                // A key with several values is added once for each value, in list order.
                for (String value : urlValues) {
                    formBuilder.add(key, value);
                }
            }
            return formBuilder.build();
        } else {
            MultipartBody.Builder multipartBodybuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

            //拼接参数
            if (!httpParams.urlParamsMap.isEmpty()) {
                for (Map.Entry<String, List<String>> entry : httpParams.urlParamsMap.entrySet()) {
                    for (String value : entry.getValue()) {
                        multipartBodybuilder.addFormDataPart(entry.getKey(), value);
                    }
                }
            }
            //拼接文件
            for (Map.Entry<String, List<HttpParams.FileParam>> entry : httpParams.fileParamsMap.entrySet()) {
                for (HttpParams.FileParam fileParam : entry.getValue()) {
                    RequestBody fileBody = RequestBody.create(fileParam.contentType, fileParam.file);
                    // Each file part uses its own content type and file name under the map key.
                    multipartBodybuilder.addFormDataPart(entry.getKey(), fileParam.fileName, fileBody);
                }
            }
            return multipartBodybuilder.build();
        }
    }

}
