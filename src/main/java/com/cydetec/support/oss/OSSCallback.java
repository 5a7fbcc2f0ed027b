package com.cydetec.support.oss;

import java.util.List;

/**
 * Called once per imageUpload batch, after every file has reported success or failure.
 */
public interface OSSCallback {

    /**
     * 上传结果回调
     * <P>
     * 此方法保证在主线程中执行
     *
     * @param ossResponses 按文件下标排序的上传结果
     */
    void onResponse(List<OSSResponse> ossResponses);
}
