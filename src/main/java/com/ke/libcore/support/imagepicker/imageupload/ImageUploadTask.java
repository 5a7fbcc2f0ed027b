/*
 * Uploads each readable image path as its own request, runs the requests concurrently, and waits
 * on the background thread until every one has succeeded. onPreExecute compresses the files and
 * builds the calls on the UI thread, then sizes the latch to the number of calls. uploadAll
 * enqueues the calls and blocks on that latch, and each successful response adds its URL and
 * counts down once. The first failed response cancels the task and interrupts the wait, so
 * onCancelled aborts the other calls and the listener gets onDismissed instead of onSelected. The
 * type chooses between the avatar endpoint and the general image endpoint.
 */
package com.ke.libcore.support.imagepicker.imageupload;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.support.image.ImageCompressor;
import com.ke.libcore.support.imagepicker.ImagePicker.PickerListener;
import com.ke.libcore.support.imagepicker.UploadResult;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.net.bean.upload.UploadImageBean;
import com.ke.libcore.support.net.call.LinkCall;
import com.ke.libcore.support.net.callback.BaseResultCallback;
import com.ke.libcore.support.net.service.ServiceFactory;
import com.ke.libcore.support.net.update.api.AppService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads the given images (general images or avatars, by type) in the background
 * and reports the collected URLs to the listener.
 */
class ImageUploadTask extends AsyncTask<Void, Void, UploadResult> {
    /**
     * Null unless a Robust patch is loaded; when it is set, each PatchProxy check lets the patch
     * handle the call, and the method returns early with the patch's result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built in onPreExecute, with one entry per path that exists, compresses and has a known type,
     * so it can be shorter than paths.
     */
    List<LinkCall> calls;
    List<String> paths;
    /**
     * Its initial count equals calls.size(), so it opens only after every call has counted down on
     * success.
     */
    CountDownLatch latch;
    /**
     * Checked against ImageUploader.TYPE_UPLOAD and TYPE_AVATAR in createRequest; any other value
     * makes every request null.
     */
    int type;
    private AppService api = ServiceFactory.createService(AppService.class);
    PickerListener listener;

    ImageUploadTask(int type,List<String> paths, PickerListener listener) {
        this.type = type;
        this.paths = paths;
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3174, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPreExecute();
        calls = new ArrayList<>();
        for (String path : paths) {
            // Null or empty paths are skipped with no log line and no request.
            if (!TextUtils.isEmpty(path)) {
                LogUtils.errorTagged("UploadPhotoUtils", "正在上传图片：" + path);
                LinkCall call = createRequest(path);
                if (call != null) {
                    calls.add(call);
                }
            }
        }
        // Sized after filtering, so three paths with one missing file give a count of 2. With no
        // usable path the count is 0, and uploadAll reports success at once with no URLs.
        latch = new CountDownLatch(calls.size());
    }

    public UploadResult uploadAll(Void... voids) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{voids}, this, changeQuickRedirect, false, 3175, new Class[]{Void[].class}, UploadResult.class);
        if (proxyResult.isSupported) {
            return (UploadResult) proxyResult.result;
        }
        final UploadResult uploadResult = new UploadResult();
        if (calls != null && calls.size() > 0) {
            for (LinkCall call : calls) {
                LogUtils.errorTagged("UploadPhotoUtils", "后台正在上传图片......");
                call.enqueue(new BaseResultCallback<BaseResultDataInfo<UploadImageBean>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(BaseResultDataInfo<UploadImageBean> bean, Throwable throwable, LinkCall call) {
                        if (PatchProxy.proxy(new Object[]{bean, throwable, call}, this, changeQuickRedirect, false, 3180, new Class[]{BaseResultDataInfo.class, Throwable.class, LinkCall.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onResponse(bean, throwable, call);
                        // URLs are added in the order responses arrive, which need not match the
                        // order of paths.
                        if (bean != null && bean.isSuccess() && bean.data != null) {
                            uploadResult.addUrl(bean.data.imageUrl);
                            latch.countDown();
                        } else {
                            // Any failed or empty response cancels the whole task. cancel(true)
                            // interrupts the thread blocked in latch.await, and AsyncTask then
                            // runs onCancelled rather than onPostExecute.
                            ImageUploadTask.this.cancel(true);
                        }
                    }
                });
            }
        }
        try {
            // Blocks the worker thread until every call has counted down. An interrupt from
            // cancel(true) lands in the catch and marks the result failed.
            latch.await();
            uploadResult.setSuccess(true);
        } catch (Throwable ex) {
            uploadResult.setSuccess(false);
        }
        return uploadResult;
    }

    public void deliverResult(UploadResult result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 3176, new Class[]{UploadResult.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onPostExecute(result);
        if (listener != null) {
            // A result marked failed goes to onDismissed; otherwise the collected URLs go to
            // onSelected.
            if (result.getSuccess()) {
                listener.onSelected(result);
            } else {
                listener.onDismissed();
            }
        }
    }

    private LinkCall createRequest(String path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 3177, new Class[]{String.class}, LinkCall.class);
        if (proxyResult.isSupported) {
            return (LinkCall) proxyResult.result;
        }
        // Returns null, which drops this path, when the file is missing, compression yields an
        // empty path, the type matches neither constant, or any step throws.
        File file = new File(path);
        if (file.exists()) {
            try {
                // The compressed file is what gets sent, not the original, and its name becomes
                // the filename of the image part.
                String filePath = ImageCompressor.compressImage(path);
                if (!TextUtils.isEmpty(filePath)) {
                    file = new File(filePath);

                    String imgType = "";
                    if(type == ImageUploader.TYPE_UPLOAD){
                        imgType = "uploadimg";
                    }else if(type == ImageUploader.TYPE_AVATAR){
                        imgType = "avatar";
                    }
                    // The endpoint label, uploadimg or avatar, is sent as its own form-data part
                    // next to the image part.
                    RequestBody appName = RequestBody.create(MediaType.parse("multipart/form-data"), imgType);
                    RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                    // MultipartBody.Part is used to send also the actual file
                    MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getName(), requestFile);

                    // The same type check selects the endpoint. The call is only created here;
                    // uploadAll starts it with enqueue.
                    if(type == ImageUploader.TYPE_UPLOAD){
                        return api.uploadImage(appName, body);
                    }else if(type == ImageUploader.TYPE_AVATAR){
                        return api.uploadAvatar(appName, body);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public UploadResult doInBackground(final Void... voids) {
        return uploadAll(voids);
    }

    @Override
    public void onPostExecute(UploadResult result) {
        deliverResult(result);
    }

    @Override
    public void onCancelled() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3178, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Pending requests are cancelled before the listener hears onDismissed.
        cancelRequests();
        super.onCancelled();
        if (listener != null) {
            listener.onDismissed();
        }
    }

    private void cancelRequests() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3179, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (calls != null && calls.size() > 0) {
            for (LinkCall call : calls) {
                // Calls already cancelled are left alone, and clearing the list afterwards makes a
                // repeat call do nothing.
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }
            calls.clear();
        }
    }
}
