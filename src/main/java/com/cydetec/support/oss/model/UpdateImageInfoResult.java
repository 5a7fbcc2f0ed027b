/*
 * Result of UpdateImageInfoTask; Gson fills list from the response's "data" object.
 */
package com.cydetec.support.oss.model;

import com.cydetec.support.oss.bean.ImageBean;

import java.util.List;

/**
 * 更新图片结果
 */

public class UpdateImageInfoResult extends OSSResult{
    public List<ImageBean> list;
}
