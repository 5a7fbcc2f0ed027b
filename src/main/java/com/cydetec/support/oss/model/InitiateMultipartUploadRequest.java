/*
 * Parameters for starting a multipart upload. InitiateMultipartUploadTask always sends mime and
 * part count, and sends width and height only when mFileType equals FILE_TYPE_IMAGE.
 */
package com.cydetec.support.oss.model;

/**
 * 初始化分片上传 请求
 */

public class InitiateMultipartUploadRequest extends OSSRequest{
    /**
     * Sent unchanged as needParts.
     */
    public int mPartCount;
    public int mWidth;
    public int mHeight;
    public String mMime;
    public int mFileType;
    public InitiateMultipartUploadRequest(int fileType,int width, int height, int partCount, String mime) {
        mFileType = fileType;
        mWidth = width;
        mHeight = height;
        mPartCount = partCount;
        mMime = mime;
    }
}
