/*
 * Describes one part of a multipart upload: the part number, the presigned URL that PartUploadTask
 * PUTs to, and the raw bytes that must be set through setPartContent before the task runs.
 */
package com.cydetec.support.oss.model;

/**
 * 分片上传 请求
 */

public class UploadPartRequest extends OSSRequest {
    private String bucketName;//存储空间名
    private String objectKey;//文件key
    private String uploadId;
    private int partNumber;
    private String url;
    private byte[] partContent;//数据流

    public UploadPartRequest(String uploadId, int partNumber, String url) {
        this.uploadId = uploadId;
        this.partNumber = partNumber;
        this.url = url;
    }



    /**
     * PartUploadTask sends exactly these bytes as application/octet-stream.
     */
    public void setPartContent(byte[] partContent) {
        this.partContent = partContent;
    }

    public byte[] getPartContent() {
        return partContent;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Has no effect on a PartUploadTask that already exists, because that task reads the URL once
     * in its constructor.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public int getPartNumber() {
        return partNumber;
    }
}
