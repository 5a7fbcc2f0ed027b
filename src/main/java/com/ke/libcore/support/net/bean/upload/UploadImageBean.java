/*
 * Single-field result; only imageUrl, the value nested under data in the response, is mapped.
 */
package com.ke.libcore.support.net.bean.upload;

/**
 * Description: 图片上传返回结果对象 {"code":0,"data":{"imageUrl":"xxx"}}
 */
public class UploadImageBean {
    public String imageUrl;
}
