/*
 * Carries the upload id and collected part ETags that finish a multipart upload; getData turns the
 * parts into the JSON array that CompleteMultipartUploadTask sends under "data".
 */
package com.cydetec.support.oss.model;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompleteMultipartUploadRequest extends OSSRequest {
    public String uploadId;
    public List<PartETag> partETags;

    public CompleteMultipartUploadRequest(String uploadId, List<PartETag> partETags) {
        this.uploadId = uploadId;
        this.partETags = partETags;
    }

    /**
     * Builds one object per part, in list order: two parts give
     * [{"partNumber":1,"etag":"x"},{"partNumber":2,"etag":"y"}]. An empty list gives [], and a
     * null list throws NullPointerException.
     */
    public JSONArray getData() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (PartETag partETag : partETags) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("partNumber", partETag.getPartNumber());
            jsonObject.put("etag", partETag.getETag());
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }
}
