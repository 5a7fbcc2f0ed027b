/*
 * Image info list that UpdateImageInfoTask serialises with Gson as the whole POST body, so its
 * JSON key is "list".
 */
package com.cydetec.support.oss.model;

import com.cydetec.support.oss.bean.ImageInfo;

import java.util.List;

/**
 * 更新图片请求
 */

public class UpdateImageInfoRequest extends OSSRequest {
    public List<ImageInfo> list;

    public UpdateImageInfoRequest(List<ImageInfo> list) {
        this.list = list;
    }
}
