/*
 * Uploads one part's bytes with a PUT to that part's presigned URL and returns the Etag response
 * header as the part's result. The URL is taken from the request once, at construction. The body
 * is the request's raw bytes, and success depends on the header rather than on the response body.
 */
package com.cydetec.support.oss.network.task;

import android.text.TextUtils;

import com.cydetec.support.oss.common.HttpMethod;
import com.cydetec.support.oss.exception.ClientException;
import com.cydetec.support.oss.model.UploadPartRequest;
import com.cydetec.support.oss.model.UploadPartResult;
import com.cydetec.support.oss.network.ExecutionContext;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 分片上传单块 请求
 */

public class PartUploadTask extends BaseRequestTask<UploadPartResult> {

    private UploadPartRequest request;

    public PartUploadTask(ExecutionContext<UploadPartRequest, UploadPartResult> executionContext,
                          UploadPartRequest request) {
        // The URL is fixed here, so a later setUrl on the request does not change this task.
        super(request.getUrl(), executionContext, HttpMethod.PUT);
        this.request = request;
    }

    @Override
    public RequestBody createRequestBody() {
        // partContent must be set before call(); the bytes are sent unaltered.
        return RequestBody.create(MediaType.parse("application/octet-stream"), request.getPartContent());
    }

    @Override
    public void checkServerResponseCode(String body) throws Exception {
        // part uploads go to a presigned URL, whose response carries no server code
    }

    @Override
    public UploadPartResult parse(Response response, String data) throws Exception {
        // A missing or empty Etag header throws a ClientException, which BaseRequestTask may
        // retry. The value is stored exactly as received.
        String eTag = response.header("Etag");
        if (TextUtils.isEmpty(eTag)) {
            throw new ClientException("etag is null");
        }
        return new UploadPartResult(eTag);
    }
}
