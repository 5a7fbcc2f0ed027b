/*
 * Serializable holder for share content: title, link, head image and description, plus optional
 * SMS text, channel, success URLs, mini program target, image data and text. Gson reads the
 * description from the JSON key articleDiscription into articleDescription. The four core fields
 * are set through the constructors and read through getters whose names differ from the fields,
 * such as getTitle for articleTitle. channel and shareSuccessUrl have neither a setter nor a
 * constructor argument, so only reflective filling such as Gson's can give them a value; otherwise
 * they stay null.
 */
package com.ke.libcore.support.net.bean.browser;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BaseShareEntity implements Serializable {

    /**
     * Fixed so that serialized instances still deserialize after fields are added or reordered, as
     * long as the types stay compatible.
     */
    private static final long serialVersionUID = -5256704943567100512L;
    /**
     * 文章标题
     */
    private String articleTitle;
    /**
     * web请求地址
     */
    private String requestUrl;
    /**
     * 头图地址
     */
    private String headImageUrl;
    /**
     * 文章描述
     */
    @SerializedName("articleDiscription")
    private String articleDescription;

    // 短信分享内容
    private String smsContent;

    private String channel;

    /**
     * Null, not empty, when absent, so callers must check before iterating.
     */
    private List<String> shareSuccessUrl;

    private String miniProgramId;

    private String miniProgramPath;

    /**
     * Plain int, so it is 0 when neither the JSON nor setMiniProgramType supplies it.
     */
    private int miniProgramType;

    private String shareImageSource;

    private String shareTrack;

    /**
     * Also 0 unless the JSON or setShareType supplies a value.
     */
    private int shareType;

    private String  imageData;

    private String text;

    /**
     * Leaves smsContent, channel, the mini program fields, shareTrack, imageData and text null,
     * and both int fields 0.
     */
    public BaseShareEntity(String articleTitle, String requestUrl, String headImageUrl, String articleDescription) {
        this.articleTitle = articleTitle;
        this.requestUrl = requestUrl;
        this.headImageUrl = headImageUrl;
        this.articleDescription = articleDescription;
    }

    /**
     * Adds SMS text and the mini program id and path; miniProgramType still starts at 0 and needs
     * setMiniProgramType.
     */
    public BaseShareEntity(String articleTitle, String requestUrl, String headImageUrl, String articleDescription, String smsContent, String miniProgramId, String miniProgramPath) {
        this.articleTitle = articleTitle;
        this.requestUrl = requestUrl;
        this.headImageUrl = headImageUrl;
        this.articleDescription = articleDescription;
        this.smsContent = smsContent;
        this.miniProgramId = miniProgramId;
        this.miniProgramPath = miniProgramPath;
    }

    public String getTitle() {
        return articleTitle;
    }

    public String getWebUrl() {
        return requestUrl;
    }

    public String getImageUrl() {
        return headImageUrl;
    }

    public String getDescription() {
        return articleDescription;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public String getChannel() {
        return channel;
    }

    public List<String> getShareSuccessUrl() {
        return shareSuccessUrl;
    }

    public String getMiniProgramId() {
        return miniProgramId;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    public String getShareImageSource() {
        return shareImageSource;
    }

    public void setShareImageSource(String shareImageSource) {
        this.shareImageSource = shareImageSource;
    }
    public void setMiniProgramId(String miniProgramId) {
        this.miniProgramId = miniProgramId;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    public String getShareTrack() {
        return shareTrack;
    }

    public void setShareTrack(String shareTrack) {
        this.shareTrack = shareTrack;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getImageData() {
        return imageData;
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }




    /**
     * Covers only the four core fields; SMS, channel, mini program and share fields are left out
     * of the output.
     */
    @Override
    public String toString() {
        return "SharePublicEntity{" +
                "articleTitle='" + articleTitle + "'" +
                ", requestUrl='" + requestUrl + "'" +
                ", headImageUrl='" + headImageUrl + "'" +
                ", articleDescription='" + articleDescription + "'" +
                '}';
    }
}
