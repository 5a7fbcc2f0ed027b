/*
 * Result of GetImageInfoTask; Gson fills list from the response's "data" object.
 */
package com.cydetec.support.oss.model;

import com.cydetec.support.oss.bean.ImageBean;

import java.util.List;

/**
 * 获取图片信息返回类
 */

public class GetImageInfoResult extends OSSResult{
    public List<ImageBean> list;
}
