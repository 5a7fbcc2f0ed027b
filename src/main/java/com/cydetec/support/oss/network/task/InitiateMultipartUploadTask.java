/*
 * Starts a multipart upload: it POSTs the mime type, the part count and, for images, the
 * dimensions. It then parses the returned upload id and per-part presigned URLs from "data" into
 * InitiateMultipartUploadResult, whose getUploadUrl searches them by part number.
 */
package com.cydetec.support.oss.network.task;

import com.google.gson.Gson;
import com.cydetec.support.oss.common.HttpMethod;
import com.cydetec.support.oss.common.OSSConstants;
import com.cydetec.support.oss.model.InitiateMultipartUploadRequest;
import com.cydetec.support.oss.model.InitiateMultipartUploadResult;
import com.cydetec.support.oss.network.ExecutionContext;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化分片上传 请求
 */

public class InitiateMultipartUploadTask extends BaseRequestTask<InitiateMultipartUploadResult> {
    private InitiateMultipartUploadRequest request;

    /**
     * Relative path; the constructor prefixes OSSConstants.getBaseUrl().
     */
    public static final String URL = "open/resource/image/create-multipart-upload";





    public InitiateMultipartUploadTask(ExecutionContext<InitiateMultipartUploadRequest, InitiateMultipartUploadResult> executionContext,
                                       InitiateMultipartUploadRequest request) {
        super(OSSConstants.getBaseUrl() + URL, executionContext, HttpMethod.POST);
        this.request = request;
    }

    @Override
    public RequestBody createRequestBody() throws JSONException {
        // Body e.g. {"width":638,"height":1080,"mime":"image/png","needParts":3}, where width and
        // height are sent only for FILE_TYPE_IMAGE.
        JSONObject jsonObject = new JSONObject();
        // image uploads also send their dimensions
        if (request.mFileType == OSSConstants.FILE_TYPE_IMAGE) {
            jsonObject.put("width", request.mWidth);
            jsonObject.put("height", request.mHeight);
        }
        jsonObject.put("mime", request.mMime);
        jsonObject.put("needParts", request.mPartCount);
        return RequestBody.create(MediaType.get("application/json; charset=utf-8"), jsonObject.toString());
    }

    @Override
    public InitiateMultipartUploadResult parse(Response response, String data) throws Exception {
        // By now BaseRequestTask has already confirmed code 2000. getJSONObject throws if "data"
        // is missing, and Gson fills only uploadId and presigned, ignoring any other keys.
        JSONObject jsonObject = new JSONObject(data);
        JSONObject dataObject = jsonObject.getJSONObject("data");
        return new Gson().fromJson(dataObject.toString(), InitiateMultipartUploadResult.class);
    }
}
