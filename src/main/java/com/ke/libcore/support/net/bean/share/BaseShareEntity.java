/*
 * Serializable share payload for the common share layer. One of three constructors fixes the
 * title, web URL, image URL and description; the other share settings are filled by setters or
 * keep their defaults. The static create method turns a ShareBean into this form, taking the URL
 * source and share type from ShareBean.shareType and ShareBean.miniProgram. Every public method
 * that is not a plain accessor first asks PatchProxy whether a handler in changeQuickRedirect
 * supports the call, and returns that handler's result if it does.
 */
package com.ke.libcore.support.net.bean.share;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cydetec.common.utils.base.SafeParseUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 公共分享Bean
 */
public class BaseShareEntity implements Serializable {
    /**
     * Passed to PatchProxy on each guarded call; a result it marks as supported is returned in
     * place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String smsContent;                              //短信分享内容
    /**
     * Like shareSuccessUrl, this has a getter, but no constructor or setter in this class assigns
     * it.
     */
    private String channel;                                 //分享渠道
    private List<String> shareSuccessUrl;                   //分享成功调用的接口路径
    private String miniProgramId;                           //原始小程序ID
    private String miniProgramPath;                          //原始小程序路径参数
    /**
     * Only create, for a share type that resolves to 3 with a miniProgram present, and
     * setMiniProgramType assign this.
     */
    private int miniProgramType;                            //微信小程序类型
    private String shareImageSource;                        //分享图片来源
    private String shareTrack;                              //分享埋点统计
    /**
     * Stays 0 unless the five-argument constructor, setShareType or create assigns it; create
     * leaves it at 0 for unrecognised or unusable types.
     */
    private int shareType;                                  //分享类型
    private String data;
    private String text;                                    //分享文本
    private String imageData;
    private String headImageUrl;

    @SerializedName("articleDiscription")   //服务端有拼错
    private String articleDescription;
    private String requestUrl;
    private String articleTitle;


    /**
     * Leaves shareType, smsContent and the mini-program fields at their defaults of 0 and null.
     */
    public BaseShareEntity(String articleTitle, String requestUrl, String headImageUrl,
                           String articleDescription) {
        this.articleTitle = articleTitle;
        this.requestUrl = requestUrl;
        this.headImageUrl = headImageUrl;
        this.articleDescription = articleDescription;
    }

    public BaseShareEntity(String articleTitle, String requestUrl, String headImageUrl,
                           String articleDescription, int shareType) {
        this.articleTitle = articleTitle;
        this.requestUrl = requestUrl;
        this.headImageUrl = headImageUrl;
        this.articleDescription = articleDescription;
        this.shareType = shareType;
    }

    /**
     * Used by create, which always passes an empty smsContent; shareType is left at 0 here and set
     * afterwards.
     */
    public BaseShareEntity(String articleTitle, String requestUrl, String headImageUrl,
                           String articleDescription, String smsContent,
                           String miniProgramId, String miniProgramPath) {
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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3301, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Only the four fields that every constructor sets are included.
        return "SharePublicEntity{" +
                "articleTitle='" + articleTitle + '\'' +
                ", requestUrl='" + requestUrl + '\'' +
                ", headImageUrl='" + headImageUrl + '\'' +
                ", articleDescription='" + articleDescription + '\'' +
                '}';
    }

    /**
     * 通过UI层分享bean创建公共层分享bean
     */
    public static BaseShareEntity create(ShareBean shareBean) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{shareBean}, null, changeQuickRedirect, true, 3302, new Class[]{ShareBean.class}, BaseShareEntity.class);
        if (proxy.isSupported) {
            return (BaseShareEntity) proxy.result;
        }
        // A null input yields null rather than an empty entity, so callers must check the result.
        if (shareBean == null) {
            return null;
        }
        BaseShareEntity baseShareEntity = null;

        // The parsed number picks the constructor here and the share type below; the raw string is
        // tested for emptiness separately.
        int shareTypeParse = SafeParseUtil.parseInt(shareBean.shareType);
        // Example: shareType "3" with miniProgram {defaultUrl u, appId a, pagePath p} gives
        // requestUrl u, miniProgramId a and miniProgramPath p; with miniProgram null, all three
        // become empty strings.
        if (shareTypeParse == 3) {
            baseShareEntity = new BaseShareEntity(shareBean.title, shareBean.miniProgram != null ? shareBean.miniProgram.defaultUrl : "", shareBean.imageUrl, shareBean.description, "", shareBean.miniProgram != null ? shareBean.miniProgram.appId : "", shareBean.miniProgram != null ? shareBean.miniProgram.pagePath : "");
        } else {
            // Any other value uses schema as the web URL, with an empty mini-program id and path.
            baseShareEntity = new BaseShareEntity(shareBean.title, shareBean.schema, shareBean.imageUrl, shareBean.description, "", "", "");
        }

        // An explicit type from 0 to 2 is copied as is. Type 3 is applied only when miniProgram
        // exists, and any other number falls to default; in both of those cases shareType stays at
        // its initial 0.
        if (!TextUtils.isEmpty(shareBean.shareType)) {
            switch (shareTypeParse) {
                case 0:
                    baseShareEntity.setShareType(0);
                    break;
                case 1:
                    baseShareEntity.setShareType(1);
                    break;
                case 2:
                    baseShareEntity.setShareType(2);
                    break;
                case 3:
                    if (shareBean.miniProgram != null) {
                        baseShareEntity.setShareType(3);
                        baseShareEntity.setMiniProgramType(shareBean.miniProgram.miniProgramType);
                    }
                    break;
                default:
            }
        } else {
            // With no shareType given, the presence of miniProgram alone selects type 3; the URL,
            // id and path are then taken from miniProgram as for an explicit type 3.
            if (shareBean.miniProgram != null) {
                //默认为小程序
                baseShareEntity.setShareType(3);
                baseShareEntity.setMiniProgramType(shareBean.miniProgram.miniProgramType);
                // requestUrl is assigned directly because the class has no setter for it; this
                // replaces the schema URL the constructor chose.
                baseShareEntity.requestUrl = shareBean.miniProgram.defaultUrl;
                baseShareEntity.setMiniProgramId(shareBean.miniProgram.appId);
                baseShareEntity.setMiniProgramPath(shareBean.miniProgram.pagePath);
            }
        }
        // Example: an empty shareType with a null miniProgram returns the schema-based entity with
        // shareType 0 and miniProgramType 0.
        return baseShareEntity;
    }
}
