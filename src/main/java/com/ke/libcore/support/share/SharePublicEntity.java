/*
 * Carries the link, image, title, description and SMS text of a share. Gson maps the JSON keys
 * requestUrl, headImageUrl, articleDiscription and articleTitle onto differently named fields,
 * while smsContent keeps its own name.
 */
package com.ke.libcore.support.share;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class SharePublicEntity implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 链接地址
     */
    @SerializedName("requestUrl")
    public String webUrl;
    /**
     * 图片地址
     */
    @SerializedName("headImageUrl")
    public String imageUrl;
    /**
     * 描述
     */
    @SerializedName("articleDiscription")
    public String discription;
    /**
     * 标题
     */
    @SerializedName("articleTitle")
    public String title;

    /**
     * 短信分享
     */
    @SerializedName("smsContent")
    public String smsContent;

    /**
     * The argument order is title, link, image, description, SMS text, which differs from the
     * field order. All five are Strings, so swapped arguments still compile.
     */
    public SharePublicEntity(String title, String linkUrl, String imageUrl, String description, String smsContent) {
        super();
        this.title = title;
        this.webUrl = linkUrl;
        this.imageUrl = imageUrl;
        this.discription = description;
        this.smsContent = smsContent;
    }

    public String getTitle() {
        return title;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDiscription() {
        return discription;
    }

    /**
     * 短信分享内容
     */
    public String getSmsContent() {
        return smsContent;
    }
}
