/*
 * Outcome of one part upload: the non-empty Etag response header that PartUploadTask.parse
 * captured.
 */
package com.cydetec.support.oss.model;

/**
 * 分片上传 返回结果
 */

public class UploadPartResult extends OSSResult {
    public String eTag;//分片上传完成后得到的eTag

    public UploadPartResult(String eTag) {
        this.eTag = eTag;
    }

    public String getETag() {
        return eTag;
    }

}
