package com.prinotix.ocr.network.request;

/**
 * Request body for an image upload; every field is a plain string, including the type.
 */
public class UploadRequest {
    public String type;//类型
    public String userId;//用户id
    public String imgUrl;//图片地址
}
