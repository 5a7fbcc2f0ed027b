/*
 * Looks up stored image info with a GET to the multi-image endpoint, passing all requested paths
 * as one comma-joined path query parameter. It maps the response's "data" object onto
 * GetImageInfoResult.
 */
package com.cydetec.support.oss.network.task;

import com.google.gson.Gson;
import com.cydetec.support.oss.common.HttpMethod;
import com.cydetec.support.oss.common.OSSConstants;
import com.cydetec.support.oss.model.GetImageInfoRequest;
import com.cydetec.support.oss.model.GetImageInfoResult;
import com.cydetec.support.oss.network.ExecutionContext;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取图片信息 请求
 */
public class GetImageInfoTask extends BaseRequestTask<GetImageInfoResult> {
    public static final String URL = "open/resource/image/multi";

    public GetImageInfoTask(ExecutionContext executionContext, GetImageInfoRequest request) {
        // The query is fixed at construction: paths a.png and b.png give
        // ".../image/multi?path=a.png,b.png". An empty list still sends "?path=" with no value.
        super(OSSConstants.getBaseUrl() + URL + "?path=" + request.getQuery(), executionContext, HttpMethod.GET);
    }

    @Override
    public RequestBody createRequestBody() throws JSONException {
        // BaseRequestTask asks for a body only for POST and PUT, so this null is never used.
        return null;
    }

    @Override
    public GetImageInfoResult parse(Response response, String data) throws Exception {
        JSONObject jsonObject = new JSONObject(data);
        // getJSONObject throws if "data" is missing, and call() wraps that as a ClientException
        // that may be retried.
        JSONObject dataObject = jsonObject.getJSONObject("data");
        return new Gson().fromJson(dataObject.toString(), GetImageInfoResult.class);
    }
}
