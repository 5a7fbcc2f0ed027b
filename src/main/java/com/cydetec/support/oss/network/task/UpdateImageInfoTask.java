/*
 * Updates stored image info by POSTing the request object serialised by Gson, then maps the
 * returned "data" object onto UpdateImageInfoResult. Transport, code checks and retries come from
 * BaseRequestTask.
 */
package com.cydetec.support.oss.network.task;

import com.google.gson.Gson;
import com.cydetec.support.oss.common.HttpMethod;
import com.cydetec.support.oss.common.OSSConstants;
import com.cydetec.support.oss.model.UpdateImageInfoRequest;
import com.cydetec.support.oss.model.UpdateImageInfoResult;
import com.cydetec.support.oss.network.ExecutionContext;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新图片信息
 */

public class UpdateImageInfoTask extends BaseRequestTask<UpdateImageInfoResult> {
    private UpdateImageInfoRequest request;
    /**
     * Relative path; the constructor prefixes OSSConstants.getBaseUrl().
     */
    public static final String URL = "open/resource/image/update-multi-info";

    public UpdateImageInfoTask(ExecutionContext executionContext, UpdateImageInfoRequest request) {
        super(OSSConstants.getBaseUrl() + URL, executionContext, HttpMethod.POST);
        this.request = request;
    }

    @Override
    public RequestBody createRequestBody() throws JSONException {
        Gson gson = new Gson();
        // Gson serialises the whole request object, so the body is {"list":[...]}, with each
        // element's keys named after ImageInfo's fields.
        return RequestBody.create(MediaType.get("application/json; charset=utf-8"), gson.toJson(request));
    }

    @Override
    public UpdateImageInfoResult parse(Response response, String data) throws Exception {
        JSONObject jsonObject = new JSONObject(data);
        // getJSONObject throws if "data" is missing or is not an object, and call() wraps that as
        // a ClientException.
        JSONObject dataObject = jsonObject.getJSONObject("data");
        return new Gson().fromJson(dataObject.toString(), UpdateImageInfoResult.class);
    }
}
