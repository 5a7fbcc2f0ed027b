/*
 * Turns a web page's image-pick request into a gallery selection and then an upload, and hands the
 * resulting URLs back to the page as a JavaScript call. start reads the request parameters,
 * configures the shared ImagePickerManager and opens ImageGridActivity. upload then sends the
 * chosen paths either through an app-specific ImagePicker uploader or through OssService. Both
 * routes build a "callback(urls);" string, pass it to BrowserListenerRegistry under the "js" key,
 * and post an empty sticky MapParams event when they finish, whether they succeed or fail.
 * callbackName and useOss live on the singleton, so start must run before upload.
 */
package com.ke.libcore.support.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ke.libcore.EngineApplication;
import com.ke.libcore.R;
import com.ke.libcore.core.appconfig.AppConfig;
import com.ke.libcore.core.appconfig.UrlConfig;
import com.ke.libcore.core.util.JsonUtils;
import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.core.util.ToastUtils;
import com.ke.libcore.support.browser.listener.BrowserListenerRegistry;
import com.ke.libcore.support.event.EventBusHelper;
import com.ke.libcore.support.event.MapParams;
import com.ke.libcore.support.image.ImageCompressor;
import com.ke.libcore.support.imagepicker.activity.ImageGridActivity;
import com.ke.libcore.support.imagepicker.loader.GlideImageLoader;
import com.cydetec.router2.Router;
import com.cydetec.support.oss.OSSCallback;
import com.cydetec.support.oss.OSSResponse;
import com.cydetec.support.oss.OssService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImagePicker2 {
    /**
     * Created lazily by getInstance with double-checked locking. It is volatile so that another
     * thread never sees a partly built object.
     */
    public static volatile ImagePicker2 instance;
    /**
     * Function path taken from the page's "callback" parameter. It is set only by start and read
     * when an upload finishes, so every upload uses the value from the most recent start.
     */
    private String callbackName;
    /**
     * Uploader for the local route. It is created lazily according to the app type and reset to
     * null once the pick finishes or is dismissed.
     */
    private ImagePicker uploader;
    /**
     * Chosen per request from "useContentComponent". Boolean.parseBoolean treats anything other
     * than a case-insensitive "true", including a missing value, as false.
     */
    private boolean useOss;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static ImagePicker2 getInstance() {

        // When a replacement is registered through changeQuickRedirect, PatchProxy runs it and
        // returns its result instead of running the body below. The same guard opens every method
        // here.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3076, new Class[0], ImagePicker2.class);
        if (result.isSupported) {
            return (ImagePicker2) result.result;
        }

        if (instance == null) {
            synchronized (ImagePicker2.class) {
                if (instance == null) {
                    instance = new ImagePicker2();
                }
            }
        }
        return instance;
    }

    /**
     * 选择图片
     */
    public void start(Context context, Map<String, String> params) {
        if (PatchProxy.proxy(new Object[]{context, params}, this, changeQuickRedirect, false, 3077, new Class[]{Context.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        callbackName = params.get("callback");
        useOss = Boolean.parseBoolean(params.get("useContentComponent"));
        // Defaults to 9 when limitCount is absent or empty. A non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        int limitCount = 9;
        if (!TextUtils.isEmpty(params.get("limitCount")))
            limitCount = Integer.parseInt(params.get("limitCount"));
        // Only dotted identifier paths pass, e.g. "app.onPick" or "$cb", but not "onPick()" or
        // "a-b". This matters because the name is later spliced directly into a script string.
        if (TextUtils.isEmpty(callbackName) || !callbackName.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) {
            ToastUtils.toast(R.string.action_url_params_error);
            return;
        }
        // The manager is shared, so these settings stay in force for later pickers too. A limit of
        // 0 or below skips setSelectLimit and keeps whatever limit was set before.
        ImagePickerManager imagePicker = ImagePickerManager.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setMultiMode(true);
        if (limitCount > 0)
            imagePicker.setSelectLimit(limitCount);
        imagePicker.setCrop(false);
        imagePicker.setShowCamera(true);
        // context must be an Activity, or the cast throws ClassCastException. The chosen images
        // come back through that activity's result under request code 2001.
        Intent intent = new Intent(context, ImageGridActivity.class);
        ((Activity) context).startActivityForResult(intent, 2001);
    }

    /**
     * 上传图片
     */
    public void upload(List<String> select) {
        if (PatchProxy.proxy(new Object[]{select}, this, changeQuickRedirect, false, 3078, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }

        // The route follows the useOss flag stored by the most recent start call.
        if (useOss) {
            uploadToOss(select);
        } else {
            uploadLocal(select);
        }
    }

    /**
     * 使用应用自身的上传器上传
     */
    public void uploadLocal(List<String> select) {
        if (PatchProxy.proxy(new Object[]{select}, this, changeQuickRedirect, false, 3079, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }

        // Image-upload apps take precedence over designer apps. Any other app gets no uploader,
        // and the request fails at once with a toast and the MapParams event.
        if (uploader == null) {
            if (AppConfig.isImageUploadApp()) {
                uploader = new com.ke.libcore.support.imagepicker.imageupload.ImageUploader();
            } else if (AppConfig.isDesignerApp()) {
                uploader = new com.ke.libcore.support.imagepicker.photoupload.PhotoUploader();
            }
        }
        if (uploader == null) {
            ToastUtils.toast(R.string.upload_photo_failure);
            EventBusHelper.postSticky(new MapParams(new HashMap<String, Object>()));
            return;
        }

        uploader.pickImages(select, new ImagePicker.PickerListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSelected(UploadResult uploadResult) {
                if (PatchProxy.proxy(new Object[]{uploadResult}, this, changeQuickRedirect, false, 3081, new Class[]{UploadResult.class}, Void.TYPE).isSupported) {
                    return;
                }

                List<String> urls = uploadResult.getUrls();
                List<String> images = new ArrayList<>();
                for (int i = 0; i < urls.size(); i++) {
                    LogUtils.errorTagged("PhotoManager", "上传图片成功：" + urls.get(i).trim());
                    images.add(urls.get(i).trim());
                }
                // Each URL was trimmed before being logged and added. For example, urls [" a.jpg",
                // "b.jpg "] with callbackName "app.onPick" give app.onPick(["a.jpg","b.jpg"]);
                // when JsonUtils writes a plain JSON array.
                String value = callbackName + "(" + JsonUtils.toJson(images) + ");";

                Map<String, String> ret = new HashMap<>();
                ret.put("js", value);
                BrowserListenerRegistry.getInstance().onParamsUpdate(ret);

                // Clearing the uploader makes the next uploadLocal choose a fresh one by app type.
                uploader = null;
                EventBusHelper.postSticky(new MapParams(new HashMap<String, Object>()));
            }

            @Override
            public void onDismissed() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3082, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                ToastUtils.toast(R.string.upload_photo_failure);
                uploader = null;
                EventBusHelper.postSticky(new MapParams(new HashMap<String, Object>()));
            }
        });
    }

    /**
     * 使用上传组件上传
     */
    public void uploadToOss(List<String> select) {
        if (PatchProxy.proxy(new Object[]{select}, this, changeQuickRedirect, false, 3080, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }

        // A null or empty selection returns without any toast, callback or MapParams event.
        if (select == null || select.size() == 0)
            return;
        List<String> compressList = new ArrayList<>();
        for (int i = 0; i < select.size(); i++) {
            // Each path is replaced, in order, by what ImageCompressor returns, and those results
            // are the files that get uploaded.
            compressList.add(ImageCompressor.compressImage(select.get(i)));
        }
        if (compressList.size() == 0)
            return;
        OssService service = new OssService(EngineApplication.getInstance(), UrlConfig.shouldUseDebugUrl());
        // The upload token is fetched synchronously through the router at the current schema plus
        // "method/gettoken". It is passed to imageUpload as a string.
        service.imageUpload(String.valueOf(Router.create(AppConfig.getCurrentSchemaFull() + "method/gettoken").call()), new OSSCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(List<OSSResponse> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 3083, new Class[]{List.class}, Void.TYPE).isSupported) {
                    return;
                }

                List<String> successUrls = new ArrayList<>();
                // hasFail starts true, so a null or empty response counts as a failure. It turns
                // false only after a successful entry, and the first unsuccessful entry stops the
                // loop. For example, [ok, fail, ok] adds one URL, then breaks with hasFail true,
                // so the whole batch is reported as failed and the URL already gathered is
                // dropped.
                boolean hasFail = true;
                if (response != null && response.size() != 0) {
                    for (int i = 0; i < response.size(); i++) {
                        OSSResponse res = response.get(i);
                        if (!res.success) {
                            hasFail = true;
                            break;
                        }
                        hasFail = false;
                        successUrls.add(res.url.trim());
                    }
                }

                if (hasFail) {
                    ToastUtils.toast(R.string.upload_photo_failure);
                    EventBusHelper.postSticky(new MapParams(new HashMap<String, Object>()));
                    return;
                }

                // Reached only when every entry succeeded, so successUrls holds one trimmed URL
                // per response, in response order.
                String value = callbackName + "(" + JsonUtils.toJson(successUrls) + ");";

                Map<String, String> ret = new HashMap<>();
                ret.put("js", value);
                BrowserListenerRegistry.getInstance().onParamsUpdate(ret);

                EventBusHelper.postSticky(new MapParams(new HashMap<String, Object>()));
            }
        }, compressList.toArray(new String[compressList.size()]));
    }
}
