/*
 * Three string fields, bucket, key and url, that locate the uploaded audio.
 */
package com.ke.libcore.support.net.bean.upload;

/**
 * Description: 语音上传返回结果对象
 */
public class UploadVoiceBean {
    public String bucket;
    public String key;
    public String url;
}
