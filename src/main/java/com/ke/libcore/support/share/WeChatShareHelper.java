/*
 * Builds WeChat Open SDK share messages for text, images (from a Bitmap, a URL or Base64), web
 * pages and mini programs, and every one of them ends in sendToWeChat, which checks that WeChat is
 * installed, registers the app id and sends a SendMessageToWX request to either the Timeline or a
 * chat session. The URL-based variants first download the image on a callback, dismiss the given
 * dialog, then hand the bitmap to the bitmap-based methods. Thumbnails are shrunk through
 * ImageUtils2.revitionImageSize or compressThumbnail. sharePdf skips the SDK and sends an
 * ACTION_SEND intent pinned to the WeChat package, while share() turns a ShareBean into either a
 * direct share or a ShareDialog picker. Every method, including the anonymous callbacks, first
 * calls PatchProxy.proxy with a fixed id and returns early when the result reports isSupported.
 */
package com.ke.libcore.support.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.ke.libcore.EngineApplication;
import com.ke.libcore.R;
import com.ke.libcore.core.appconfig.AppConfig;
import com.ke.libcore.core.ui.progress.LoadingDialog;
import com.ke.libcore.core.util.BasicImageDownloader;
import com.ke.libcore.core.util.DeviceUtils;
import com.ke.libcore.core.util.ImageUtils2;
import com.ke.libcore.core.util.ToastUtils;
import com.ke.libcore.support.net.bean.share.BaseShareEntity;
import com.ke.libcore.support.net.bean.share.ShareBean;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.imageloader2.imagei.ImageDownLoadCallBack;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.imageloader2.utils.DownLoadImageService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 调起微信分享
 */
public class WeChatShareHelper {
    /**
     * Static redirect object passed to every PatchProxy.proxy call in this class; nothing in this
     * class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 分享文本
     *
     * @param text          分享消息的text文本
     * @param isShareCircle 是否分享到朋友圈, true-分享至朋友圈，false-分享至好友列表
     */
    public static void shareText(String text, boolean isShareCircle) {
        // If the proxy reports isSupported, the whole body is skipped. The boolean is passed as a
        // Byte of 1 or 0 because the argument array holds objects.
        if (PatchProxy.proxy(new Object[]{text, new Byte(isShareCircle ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 3651, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Text that ImageUtils2.isEmpty rejects ends the share silently, with no toast and no
        // request.
        if (ImageUtils2.isEmpty(text)) return;
        //初始化一个WXTextObject对象，填写分享的文本内容
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        //用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        // The same text is also used as the message description.
        msg.description = text;
        sendToWeChat("text", msg, isShareCircle);
    }

    /**
     * 分享图片，分享后位图会被回收
     *
     * @param bitmap        要分享的图片
     * @param isShareCircle 是否分享到朋友圈
     */
    public static void shareImage(Bitmap bitmap, boolean isShareCircle) {
        if (PatchProxy.proxy(new Object[]{bitmap, new Byte(isShareCircle ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 3652, new Class[]{Bitmap.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null bitmap, such as a failed Base64 decode, ends the share silently.
        if (bitmap == null) return;
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        //缩略图
        msg.thumbData = ImageUtils2.revitionImageSize(bitmap, 150, 1024 * 20);
        if (bitmap != null) {
            // Recycles the caller's bitmap after both the image object and the thumbnail have been
            // built from it, so callers must not draw or reuse that bitmap after this call.
            bitmap.recycle();
        }
        sendToWeChat("img", msg, isShareCircle);
    }

    /**
     * 分享图片，以图片url传递的, 在分享之前远程加载图片
     *
     * @param imgUrl        图片地址
     * @param isShareCircle 是否分享到朋友圈
     * @param dialog        加载完成或失败后关闭的对话框
     */
    public static void shareImageFromUrl(String imgUrl, boolean isShareCircle, final LoadingDialog dialog) {
        if (PatchProxy.proxy(new Object[]{imgUrl, new Byte(isShareCircle ? (byte) 1 : (byte) 0), dialog}, null, changeQuickRedirect, true, 3654, new Class[]{String.class, Boolean.TYPE, LoadingDialog.class}, Void.TYPE).isSupported) {
            return;
        }
        // Downloads the image, then shares it. The dialog is dismissed on both success and error
        // and is not null-checked here, so callers must pass a real dialog. An error only closes
        // the dialog and shares nothing.
        new BasicImageDownloader(new BasicImageDownloader.OnImageLoaderListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onComplete(Bitmap bitmap) {
                if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 3675, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
                // shareImage recycles the downloaded bitmap once it has been used.
                shareImage(bitmap, isShareCircle);
            }

            @Override
            public void onError(BasicImageDownloader.ImageError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 3674, new Class[]{BasicImageDownloader.ImageError.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
            }

            @Override
            public void onProgressChange(int progress) {

            }
        }).download(imgUrl, false);
    }

    /**
     * 分享网页链接
     *
     * @param webUrl        网页链接
     * @param title         分享标题
     * @param description   描述信息
     * @param bitmap        缩略图
     * @param isShareCircle 是否分享到朋友圈
     */
    public static void shareWebpage(String webUrl, String title, String description, Bitmap bitmap, boolean isShareCircle, String mPageCode, String mPagePrevCode) {
        if (PatchProxy.proxy(new Object[]{webUrl, title, description, bitmap, new Byte(isShareCircle ? (byte) 1 : (byte) 0), mPageCode, mPagePrevCode}, null, changeQuickRedirect, true, 3656, new Class[]{String.class, String.class, String.class, Bitmap.class, Boolean.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty URL returns without feedback, because WeChat needs a page URL.
        if (ImageUtils2.isEmpty(webUrl)) {
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = ImageUtils2.trim(title);
        msg.description = ImageUtils2.trim(description);
        // With no bitmap, the message is sent without thumbData.
        if (bitmap != null) {
            msg.thumbData = ImageUtils2.revitionImageSize(bitmap, 150, 1024 * 20);
        }
        sendToWeChat("webpage", msg, isShareCircle);
    }

    /**
     * 分享网页链接，缩略图从本地文件读取
     *
     * @param webUrl        网页链接
     * @param title         分享标题
     * @param description   描述信息
     * @param thumbPath     缩略图路径
     * @param isShareCircle 是否分享到朋友圈
     */
    public static void shareWebpageWithThumbUrl(String webUrl, String title, String description, String thumbPath, boolean isShareCircle, String mPageCode, String mPagePrevCode) {
        if (PatchProxy.proxy(new Object[]{webUrl, title, description, thumbPath, new Byte(isShareCircle ? (byte) 1 : (byte) 0), mPageCode, mPagePrevCode}, null, changeQuickRedirect, true, 3657, new Class[]{String.class, String.class, String.class, String.class, Boolean.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (ImageUtils2.isEmpty(webUrl)) {
            return;
        }
        if (ImageUtils2.isNotEmpty(webUrl)) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = ImageUtils2.trim(title);
            msg.description = ImageUtils2.trim(description);
            // A null path or a file that does not exist still sends the page, just without a
            // thumbnail.
            if (null != thumbPath) {
                File fi = new File(thumbPath);
                if (fi.exists()) {
                    // The file is decoded with arguments 150 and true, turned into thumbnail bytes
                    // with the same 20 KiB limit as shareWebpage, then recycled, because only the
                    // byte array is kept.
                    Bitmap bmp = ImageUtils2.getBitmap(thumbPath, 150, true);
                    if (null != bmp) {
                        msg.thumbData = ImageUtils2.revitionImageSize(bmp, 150, 1024 * 20);
                        if (bmp != null) {
                            bmp.recycle();
                        }
                    }
                }
            }
            sendToWeChat("webpage", msg, isShareCircle);
        } else {
            ToastUtils.toast("分享失败");
        }

    }

    /**
     * 分享图片，直接传递 base64 数据, 解码后分享
     *
     * @param base64        图片base64数据
     * @param isShareCircle 是否分享到朋友圈, true-分享至朋友圈，false-分享至好友列表
     */
    public static void shareBase64Image(String base64, boolean isShareCircle) {
        if (PatchProxy.proxy(new Object[]{base64, new Byte(isShareCircle ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 3660, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // decodeBase64Bitmap returns null on bad input, and shareImage ignores null, so malformed
        // Base64 shares nothing and shows no message.
        Bitmap icon = decodeBase64Bitmap(base64);
        shareImage(icon, isShareCircle);
    }

    /**
     * 分享网页链接,缩略图通过 图片url传递
     *
     * @param webUrl        网页链接
     * @param title         分享标题
     * @param description   描述信息
     * @param imgUrl        缩略图
     * @param isShareCircle 是否是分享至朋友圈
     * @param dialog        加载完成或失败后关闭的对话框，可为空
     */
    public static void shareWebpageWithImageUrl(final String webUrl, final String title, final String description, String imgUrl, final boolean isShareCircle, final LoadingDialog dialog, final String mPageCode, final String mPagePrevCode) {
        if (PatchProxy.proxy(new Object[]{webUrl, title, description, imgUrl, new Byte(isShareCircle ? (byte) 1 : (byte) 0), dialog, mPageCode, mPagePrevCode}, null, changeQuickRedirect, true, 3661, new Class[]{String.class, String.class, String.class, String.class, Boolean.TYPE, LoadingDialog.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // With no image URL, the download is skipped and the page is shared at once without a
        // thumbnail.
        if (ImageUtils2.isEmpty(imgUrl)) {
            shareWebpageWithThumbUrl(webUrl, title, description, "", isShareCircle, mPageCode, mPagePrevCode);
        } else {
            new BasicImageDownloader(new BasicImageDownloader.OnImageLoaderListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onComplete(Bitmap bitmap) {
                    if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 3677, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Unlike shareImageFromUrl, the dialog is optional here, so each dismiss is
                    // null-checked.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The downloaded bitmap becomes the thumbnail; shareWebpage does not recycle
                    // it.
                    shareWebpage(webUrl, title, description, bitmap, isShareCircle, mPageCode, mPagePrevCode);
                }

                @Override
                public void onError(BasicImageDownloader.ImageError error) {
                    if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 3676, new Class[]{BasicImageDownloader.ImageError.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // A failed download does not cancel the share: the page still goes out, only
                    // without a thumbnail.
                    shareWebpageWithThumbUrl(webUrl, title, description, "", isShareCircle, mPageCode, mPagePrevCode);
                }

                @Override
                public void onProgressChange(int progress) {

                }
            }).download(imgUrl, false);
        }
    }

    /**
     * 分享小程序
     *
     * @param webpageUrl          低版本微信尝试打开的网页地址
     * @param miniProgramType     小程序的版本类型
     * @param userName            小程序原始id
     * @param path                小程序页面路径
     * @param title               小程序消息标题
     * @param description         小程序消息描述
     * @param thumbImageUrl       小程序消息封面图片地址，下载后压缩到128k以内作为thumbData
     */
    public static void shareMiniProgram(final String webpageUrl
            , final int miniProgramType
            , final String userName
            , final String path
            , final String title
            , final String description
            , String thumbImageUrl) {
        if (PatchProxy.proxy(new Object[]{webpageUrl, new Integer(miniProgramType), userName, path, title, description, thumbImageUrl}, null, changeQuickRedirect, true, 3662, new Class[]{String.class, Integer.TYPE, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cover image is required. An empty URL aborts the mini-program share silently, and a
        // failed download ends in a toast instead of a message.
        if (ImageUtils2.isEmpty(thumbImageUrl)) {
            return;
        } else {
            //支持远程url的加载
            LJImageLoader.downloadImage(new DownLoadImageService(EngineApplication.getInstance(), thumbImageUrl, new ImageDownLoadCallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDownLoadSuccess(Bitmap bitmap) {
                    if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 3678, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The message is built only inside the success callback, because thumbData
                    // needs the downloaded bitmap.
                    WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                    miniProgramObj.webpageUrl = webpageUrl; // 兼容低版本的网页链接
                    miniProgramObj.miniprogramType = miniProgramType;
                    miniProgramObj.userName = userName;     // 小程序原始id
                    miniProgramObj.path = path;            //小程序页面路径
                    WXMediaMessage wxMediaMessage = new WXMediaMessage(miniProgramObj);
                    wxMediaMessage.title = title;                    // 小程序消息title
                    wxMediaMessage.description = description;              // 小程序消息desc
                    wxMediaMessage.thumbData = compressThumbnail(bitmap);
                    // Always sent to a chat session (false); this method has no Timeline option.
                    sendToWeChat("miniProgram", wxMediaMessage, false);
                }

                @Override
                public void onDownLoadFailed() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3679, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    //注意Toast的执行应该在主线程
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3680, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            ToastUtils.toast("分享失败，原因是无法下载缩略图");
                        }
                    });
                }
            }));
        }
    }

    /**
     * 拉起微信分享
     *
     * @param shareType     分享类型(文本、图片、网页、小程序)
     * @param msg           已封装好的分享数据
     * @param isShareCircle 是否分享到朋友圈, true-分享至朋友圈，false-分享至好友列表
     */
    private static void sendToWeChat(String shareType, WXMediaMessage msg, boolean isShareCircle) {
        if (PatchProxy.proxy(new Object[]{shareType, msg, new Byte(isShareCircle ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 3663, new Class[]{String.class, WXMediaMessage.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A new IWXAPI is created on every send using the app id from AppConfig. If WeChat is
        // missing, a toast is shown and nothing is sent.
        IWXAPI mWeixinAPI = WXAPIFactory.createWXAPI(EngineApplication.getInstance(), AppConfig.getWeiXinId(), true);
        if (!mWeixinAPI.isWXAppInstalled()) {
            ToastUtils.toast(R.string.uninstall_wechat);
            return;
        }
        // The app id is registered before sendReq so the request is tied to this app.
        mWeixinAPI.registerApp(AppConfig.getWeiXinId());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        //transaction由分享类型加时间戳组成
        req.transaction = createTransaction(ImageUtils2.trim(shareType));
        req.message = msg;
        // true selects WXSceneTimeline, and false selects WXSceneSession for a single chat.
        req.scene = isShareCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        mWeixinAPI.sendReq(req);
    }

    /**
     * Builds a request id from the type plus the current time in milliseconds, for example "img"
     * followed by the millisecond count. A null type yields the bare millisecond count. Two calls
     * in the same millisecond with the same type get the same id.
     */
    private static String createTransaction(String type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 3664, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static void sharePdf(Context ctx, String filePath) {
        if (PatchProxy.proxy(new Object[]{ctx, filePath}, null, changeQuickRedirect, true, 3665, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Uri pdfUri;
        File file = new File(filePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String applicationId = DeviceUtils.getPackageName(EngineApplication.getInstance());
            pdfUri = FileProvider.getUriForFile(ctx.getApplicationContext(), applicationId + ".fileProvider", file);
            // Read and write access are granted to this app's own package name on the content URI.
            ctx.grantUriPermission(applicationId, pdfUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            pdfUri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, pdfUri);
        intent.setType(getMimeType(file.getAbsolutePath()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Pinning the package limits the intent to WeChat. If no activity in that package accepts
        // it, a toast is shown instead of starting anything.
        intent.setPackage("com.tencent.mm"); // 分享到微信的包名
        if (intent.resolveActivity(ctx.getPackageManager()) != null) {
            ctx.startActivity(intent);
        } else {
            ToastUtils.toast( "没有可以处理该pdf文件的应用");
        }
    }


    private static String getMimeType(String filePath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{filePath}, null, changeQuickRedirect, true, 3666, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String mime = "*/*";
        if (!TextUtils.isEmpty(filePath)) {
            try {
                mmr.setDataSource(filePath);
                // extractMetadata replaces the default with whatever it returns for this key.
                mime = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            } catch (RuntimeException ex) {
            }
        }
        return mime;
    }

    /**
     * 将 base64 字符串解码成位图
     *
     * @param base64Data base64 图片数据
     * @return 解码后的位图，失败时为 null
     */
    private static Bitmap decodeBase64Bitmap(String base64Data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{base64Data}, null, changeQuickRedirect, true, 3667, new Class[]{String.class}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        Bitmap pic = null;
        try {
            // Decodes with Base64.DEFAULT. Malformed input throws IllegalArgumentException, which
            // is caught and printed, giving null. decodeByteArray also returns null for bytes that
            // are not an image.
            byte[] decode = Base64.decode(base64Data, Base64.DEFAULT);
            pic = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pic;
    }

    /**
     * Returns JPEG bytes meant to fit the 128 KiB cover limit of a mini-program message. The first
     * encode is at quality 100; if it reaches 131,072 bytes, the image is re-encoded at quality
     * 80, 70 and so on down to 10. The loop stops at the first result under the limit or when
     * quality reaches 0. Example: 300 KiB at 100, 150 KiB at 80 and 110 KiB at 70 returns the 70
     * result. Even the quality-10 result may still be over the limit, and it is returned anyway. A
     * null bitmap returns null.
     */
    private static byte[] compressThumbnail(Bitmap bitmap) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap}, null, changeQuickRedirect, true, 3668, new Class[]{Bitmap.class}, byte[].class);
        if (proxyResult.isSupported) {
            return (byte[]) proxyResult.result;
        }
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] result = null;
        try {
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
            result = output.toByteArray();

            int targetLength = 128 * 1024;
            quality = 80;
            // Quality is lowered after each encode, so the last pass uses 10 and then leaves
            // quality at 0, which ends the loop.
            while (result.length >= targetLength && quality > 0) {
                // reset() empties the stream so each pass measures only its own encoding.
                output.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
                result = output.toByteArray();
                quality -= 10;
            }

            output.flush();
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null bean is ignored. Its shareChannel list is mapped to ShareType values. Exactly one
     * channel shares directly with no dialog, and several open a picker limited to them. An empty
     * or null channel list, or one that maps to no types, opens the picker with the default web
     * share types. Every path shares the same BaseShareEntity built from the bean.
     */
    public static void share(Context context, ShareBean shareBean) {
        if (PatchProxy.proxy(new Object[]{context, shareBean}, null, changeQuickRedirect, true, 3669, new Class[]{Context.class, ShareBean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (shareBean == null) {
            return;
        }
        BaseShareEntity shareEntity = BaseShareEntity.create(shareBean);
        List<ShareType> shareTypes = null;
        if (!CollectionUtil.isEmpty(shareBean.shareChannel)) {
            shareTypes = ShareType.getShareType(shareBean.shareChannel);
        }
        if (!CollectionUtil.isEmpty(shareTypes)) {
            if (shareTypes.size() == 1) {
                //直接分享
                new WebShareListener(shareEntity).onShare(context, shareTypes.get(0));
            } else {
                //弹出选择器
                new ShareDialog(context, shareTypes, new WebShareListener(shareEntity)).show();
            }
        } else {
            // This fallback covers both a missing shareChannel and a list that
            // ShareType.getShareType maps to nothing.
            new ShareDialog(context, ShareType.getDefaultWebShare(), new WebShareListener(shareEntity)).show();
        }
    }

}
