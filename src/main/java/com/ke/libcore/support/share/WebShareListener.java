/*
 * Turns a tapped chat channel into a share of one BaseShareEntity. onShare maps WECHAT to a chat
 * share and WECHAT_CIRCLE to a timeline share, and both lead into dispatchShare. dispatchShare
 * tags the page URL with a query parameter naming the target, then picks a WeChatShareHelper call
 * from the entity's share type. Other channels are ignored.
 */
package com.ke.libcore.support.share;

import android.content.Context;
import android.text.TextUtils;

import com.ke.libcore.core.ui.progress.LoadingDialog;
import com.ke.libcore.core.util.ImageUtils2;
import com.ke.libcore.core.util.UrlUtils;
import com.ke.libcore.support.net.bean.share.BaseShareEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

public class WebShareListener implements ShareDialog.OnShareItemListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private BaseShareEntity shareEntity;

    public WebShareListener(BaseShareEntity shareEntity) {
        this.shareEntity = shareEntity;
    }

    @Override
    public void onShare(Context context, ShareType type) {
        if (!PatchProxy.proxy(new Object[]{context, type}, this, changeQuickRedirect, false, 3626, new Class[]{Context.class, ShareType.class}, Void.TYPE).isSupported) {
            switch (type) {
                case WECHAT:
                    shareToWechat(context);
                    return;
                case WECHAT_CIRCLE:
                    shareToTimeline(context);
                    return;
                default:
                    return;
            }
        }
    }

    private void shareToWechat(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3627, new Class[]{Context.class}, Void.TYPE).isSupported) {
            dispatchShare(context, false);
        }
    }

    private void shareToTimeline(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3628, new Class[]{Context.class}, Void.TYPE).isSupported) {
            dispatchShare(context, true);
        }
    }

    private void dispatchShare(Context context, boolean toTimeline) {
        String shareUrl;
        if (!PatchProxy.proxy(new Object[]{context, new Byte(toTimeline ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 3629, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            BaseShareEntity shareEntity2 = this.shareEntity;
            // A null entity makes the tap do nothing.
            if (shareEntity2 != null) {
                // The tagged URL is built for every share type, though only the webpage and mini
                // program branches use it.
                if (toTimeline) {
                    shareUrl = appendQueryParam(shareEntity2.getWebUrl(), "lianjiafrom", "timeline");
                } else {
                    shareUrl = appendQueryParam(shareEntity2.getWebUrl(), "lianjiafrom", "wechat");
                }
                // Type 0 shares a webpage. Type 3 shares a mini program in chat but a webpage on
                // the timeline. Type 1 shares an image loaded from its URL, and type 2 shares the
                // title as text. Any other value does nothing.
                switch (shareEntity2.getShareType()) {
                    case 0:
                        WeChatShareHelper.shareWebpageWithImageUrl(shareUrl, shareEntity2.getTitle(), shareEntity2.getDescription(), shareEntity2.getImageUrl(), toTimeline, null, "", "");
                        return;
                    case 3:
                        if (!toTimeline) {
                            WeChatShareHelper.shareMiniProgram(shareUrl, shareEntity2.getMiniProgramType(), shareEntity2.getMiniProgramId(), shareEntity2.getMiniProgramPath(), shareEntity2.getTitle(), shareEntity2.getDescription(), shareEntity2.getImageUrl());
                            return;
                        } else {
                            WeChatShareHelper.shareWebpageWithImageUrl(shareUrl, shareEntity2.getTitle(), shareEntity2.getDescription(), shareEntity2.getImageUrl(), toTimeline, null, "", "");
                            return;
                        }
                    case 1:
                        // The loading dialog is built on the activity taken from the context,
                        // shown, and passed to the helper together with the image URL.
                        LoadingDialog loadingDialog = new LoadingDialog(ImageUtils2.getActivity(context));
                        loadingDialog.show();
                        WeChatShareHelper.shareImageFromUrl(shareEntity2.getImageUrl(), toTimeline, loadingDialog);
                        return;
                    case 2:
                        WeChatShareHelper.shareText(shareEntity2.getTitle(), toTimeline);
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Appends key=value with ? when the URL parser finds no parameters, and with & otherwise. For
     * example, /page gives /page?k=v, and /page?a=1, once parsed to a=1, gives /page?a=1&k=v. An
     * empty or null URL yields an empty string.
     */
    private String appendQueryParam(String url, String key, String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, key, value}, this, changeQuickRedirect, false, 3630, new Class[]{String.class, String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            Map params = UrlUtils.parseParams(url);
            if (params == null || params.size() == 0) {
                return url + "?" + key + "=" + value;
            }
            return url + "&" + key + "=" + value;
        }
    }
}
