/*
 * Lists the share channels the app can show, each paired with the string a web page uses for it.
 * It also converts lists of those strings back into channels for web sharing, which supports only
 * the two chat channels.
 */
package com.ke.libcore.support.share;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public enum ShareType {
    WECHAT("wechat"),//微信
    WECHAT_CIRCLE("wechatCircle"),//微信朋友圈
    WEIBO("weibo"),//微博
    QQ("qq"),//QQ
    IM("im"),//IM
    SMS("sms"),//短信
    COPY_LINK("link"),//复制链接
    ;

    public static ChangeQuickRedirect changeQuickRedirect;
    private String mWebShareType;

    ShareType(String webShareType) {
        mWebShareType = webShareType;
    }

    public String getWebShareType() {
        return mWebShareType;
    }

    /**
     * Only wechat and wechatCircle are recognized; other strings are dropped and duplicates are
     * kept, so wechat, qq, wechat gives WECHAT, WECHAT. A null or empty input returns null, while
     * a list of only unknown strings returns an empty list.
     */
    public static List<ShareType> getShareType(List<String> shareTypes) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{shareTypes}, null, changeQuickRedirect, true, 3649, new Class[]{List.class}, List.class);
        if (patchResult.isSupported) {
            return (List<ShareType>) patchResult.result;
        }
        if (CollectionUtil.isEmpty(shareTypes)) {
            return null;
        }
        List<ShareType> result = new ArrayList<>();
        for (String type : shareTypes) {
            if (WECHAT.getWebShareType().equals(type)) {
                result.add(WECHAT);
            } else if (WECHAT_CIRCLE.getWebShareType().equals(type)) {
                result.add(WECHAT_CIRCLE);
            }
        }
        return result;
    }

    /**
     * 默认支持的web页分享类型
     */
    public static ShareType[] getDefaultWebShare() {
        return new ShareType[]{WECHAT, WECHAT_CIRCLE};
    }
}
