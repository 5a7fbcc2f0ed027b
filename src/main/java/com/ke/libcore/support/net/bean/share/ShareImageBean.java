/*
 * Request payload for generating a share image, made of header text and icon, footer QR-code
 * content and text, and a list of question entries.
 */
package com.ke.libcore.support.net.bean.share;

import java.util.List;

/**
 * Description: 生成分享图片请求信息
 */

public class ShareImageBean {
    public String contentId;
    public String uicode;

    public String headerTitle;
    public String headerIcon;
    public String headerDes;

    public String footerQrCodeContent;
    public String footerTitle;
    public String footerDes;
    public List<ShareImageQABean> list;

}
