/*
 * One question and its description, an entry in ShareImageBean.list.
 */
package com.ke.libcore.support.net.bean.share;

/**
 * Description: 生成分享图片请求信息
 */

public class ShareImageQABean {
    public String question;
    public String desc;
}
