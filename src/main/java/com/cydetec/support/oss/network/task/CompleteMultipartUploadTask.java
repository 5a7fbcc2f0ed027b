/*
 * Finishes a multipart upload by POSTing the upload id and part ETags to the completion endpoint,
 * then maps the response's "data" object onto CompleteMultipartUploadResult. BaseRequestTask does
 * the sending, the status and code checks, and the retries; this class only builds the body and
 * parses the reply.
 */
package com.cydetec.support.oss.network.task;

import com.google.gson.Gson;
import com.cydetec.support.oss.common.HttpMethod;
import com.cydetec.support.oss.common.OSSConstants;
import com.cydetec.support.oss.exception.ClientException;
import com.cydetec.support.oss.model.CompleteMultipartUploadRequest;
import com.cydetec.support.oss.model.CompleteMultipartUploadResult;
import com.cydetec.support.oss.network.ExecutionContext;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结束分片上传
 */

public class CompleteMultipartUploadTask extends BaseRequestTask<CompleteMultipartUploadResult> {
    private CompleteMultipartUploadRequest request;
    /**
     * Relative path; the constructor prefixes OSSConstants.getBaseUrl().
     */
    public static final String URL = "open/resource/image/complete-multipart-upload";

    public CompleteMultipartUploadTask(ExecutionContext<CompleteMultipartUploadRequest, CompleteMultipartUploadResult> executionContext,
                                       CompleteMultipartUploadRequest request) {
        super(OSSConstants.getBaseUrl() + URL, executionContext, HttpMethod.POST);
        this.request = request;
    }

    @Override
    public RequestBody createRequestBody() throws JSONException {
        // The body has the shape {"uploadId":"...","data":[{"partNumber":1,"etag":"..."}]}.
        // Exceptions are rethrown unchanged, so a JSONException fails this attempt inside
        // BaseRequestTask.call.
        RequestBody body = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uploadId", request.uploadId);
            jsonObject.put("data", request.getData());
            body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), jsonObject.toString());
        } catch (Exception e) {
            throw e;
        }
        return body;
    }

    @Override
    public CompleteMultipartUploadResult parse(Response response, String data) throws Exception {
        JSONObject jsonObject = new JSONObject(data);
        // getJSONObject throws when "data" is missing or is not an object, and call() wraps that
        // as a ClientException.
        JSONObject dataObject = jsonObject.getJSONObject("data");
        CompleteMultipartUploadResult result = new Gson().fromJson(dataObject.toString(), CompleteMultipartUploadResult.class);
        // A false success flag becomes a ClientException even though the HTTP status and code 2000
        // passed, and BaseRequestTask then decides whether to retry.
        if (!result.success) {
            throw new ClientException("");
        }
        return result;
    }
}
