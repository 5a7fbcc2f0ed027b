/*
 * Uploads each readable photo path as its own request, runs the requests concurrently, and waits
 * on the background thread until all have succeeded. onPreExecute compresses the files and builds
 * the calls on the UI thread, then sizes the latch to the number of calls. uploadAll enqueues the
 * calls and blocks on that latch, and every successful response adds its URL and counts down once.
 * A failed response cancels the task and interrupts the wait, so onCancelled aborts the remaining
 * calls and the listener receives onDismissed. Otherwise onPostExecute passes the URLs to
 * onSelected.
 */
package com.ke.libcore.support.imagepicker.photoupload;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.support.image.ImageCompressor;
import com.ke.libcore.support.imagepicker.ImagePicker.PickerListener;
import com.ke.libcore.support.imagepicker.UploadResult;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.net.bean.photo.UploadPhotoBean;
import com.ke.libcore.support.net.call.LinkCall;
import com.ke.libcore.support.net.callback.BaseResultCallback;
import com.ke.libcore.support.net.service.ServiceFactory;
import com.ke.libcore.support.net.upload.api.UploadService;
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
 * Uploads the given photos in the background and reports the collected URLs to the listener.
 */
class PhotoUploadTask extends AsyncTask<Void, Void, UploadResult> {
    /**
     * Null unless a Robust patch is loaded; when it is set, the PatchProxy checks route calls to
     * the patch and return early.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds one entry per path that exists and compresses, so it may be shorter than paths.
     */
    List<LinkCall> calls;
    List<String> paths;
    /**
     * Its initial count equals calls.size(), and each successful response counts it down once.
     */
    CountDownLatch latch;
    private UploadService api = ServiceFactory.createService(UploadService.class);
    PickerListener listener;

    PhotoUploadTask(List<String> paths, PickerListener listener) {
        this.paths = paths;
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3164, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPreExecute();
        calls = new ArrayList<>();
        for (String path : paths) {
            // Null or empty paths are skipped.
            if (!TextUtils.isEmpty(path)) {
                LogUtils.errorTagged("UploadPhotoUtils", "正在上传图片：" + path);
                LinkCall call = createRequest(path);
                if (call != null) {
                    calls.add(call);
                }
            }
        }
        // Counted after filtering: four paths with one missing file give a count of 3. With none
        // usable the count is 0, and the wait in uploadAll returns at once.
        latch = new CountDownLatch(calls.size());
    }

    public UploadResult uploadAll(Void... voids) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{voids}, this, changeQuickRedirect, false, 3165, new Class[]{Void[].class}, UploadResult.class);
        if (proxyResult.isSupported) {
            return (UploadResult) proxyResult.result;
        }
        final UploadResult uploadResult = new UploadResult();
        if (calls != null && calls.size() > 0) {
            for (LinkCall call : calls) {
                LogUtils.errorTagged("UploadPhotoUtils", "后台正在上传图片......");
                call.enqueue(new BaseResultCallback<BaseResultDataInfo<UploadPhotoBean>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(BaseResultDataInfo<UploadPhotoBean> bean, Throwable throwable, LinkCall call) {
                        if (PatchProxy.proxy(new Object[]{bean, throwable, call}, this, changeQuickRedirect, false, 3170, new Class[]{BaseResultDataInfo.class, Throwable.class, LinkCall.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (bean != null && bean.isSuccess() && bean.data != null) {
                            // URLs land in the order responses arrive, not in path order.
                            uploadResult.addUrl(bean.data.getUrl());
                            latch.countDown();
                        } else {
                            // The first failure cancels the task with interruption. That breaks
                            // the latch wait and leads AsyncTask to onCancelled instead of
                            // onPostExecute.
                            PhotoUploadTask.this.cancel(true);
                        }
                    }
                });
            }
        }
        try {
            // An interrupt from cancel(true) is caught below and marks the result failed.
            latch.await();
            uploadResult.setSuccess(true);
        } catch (Throwable ex) {
            uploadResult.setSuccess(false);
        }
        return uploadResult;
    }

    public void deliverResult(UploadResult result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 3166, new Class[]{UploadResult.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onPostExecute(result);
        if (listener != null) {
            // Success sends the URLs to onSelected, and a failed result goes to onDismissed.
            if (result.getSuccess()) {
                listener.onSelected(result);
            } else {
                listener.onDismissed();
            }
        }
    }

    private LinkCall createRequest(String path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 3167, new Class[]{String.class}, LinkCall.class);
        if (proxyResult.isSupported) {
            return (LinkCall) proxyResult.result;
        }
        // A null return drops this path. That happens on a missing file, an empty compressed path,
        // a failure to build the part, or any exception.
        File file = new File(path);
        if (file.exists()) {
            try {
                String filePath = ImageCompressor.compressImage(path);
                if (!TextUtils.isEmpty(filePath)) {
                    file = new File(filePath);
                    // A fixed text/plain part goes along with the file part, which is named file.
                    RequestBody appName = RequestBody.create(MediaType.parse("text/plain"), "your-app-id");
                    RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                    // MultipartBody.Part is used to send also the actual file
                    MultipartBody.Part body = null;
                    // Errors while building the part are caught here and leave body null, so no
                    // call is made for this path.
                    try {
                        body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (body != null) {
                        // The call is only built here; uploadAll starts it.
                        return api.uploadPhoto(appName, body);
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
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3168, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Pending calls are cancelled before the listener is told through onDismissed.
        cancelRequests();
        super.onCancelled();
        if (listener != null) {
            listener.onDismissed();
        }
    }

    private void cancelRequests() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3169, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (calls != null && calls.size() > 0) {
            for (LinkCall call : calls) {
                // Calls already cancelled are skipped, and clearing the list makes a second call a
                // no-op.
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }
            calls.clear();
        }
    }
}
