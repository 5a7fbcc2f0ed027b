/*
 * Runs upload and image-info requests on a background pool shared by every instance of the class.
 * Each public request method first lets an installed Robust patch supply the result. Otherwise it
 * builds an ExecutionContext from the one static OkHttpClient, the request and the stored Context,
 * and pairs it with the matching task. It submits that task to the static executor and wraps the
 * returned Future in an OSSAsyncTask. Only syncCompleteMultipartUpload waits for the outcome
 * itself; the other methods return the OSSAsyncTask at once, and the caller reads the result
 * through getResult.
 */
package com.cydetec.support.oss.internal;

import android.content.Context;

import com.cydetec.support.oss.common.OSSConstants;
import com.cydetec.support.oss.exception.ClientException;
import com.cydetec.support.oss.exception.ServiceException;
import com.cydetec.support.oss.model.CompleteMultipartUploadRequest;
import com.cydetec.support.oss.model.CompleteMultipartUploadResult;
import com.cydetec.support.oss.model.GetImageInfoRequest;
import com.cydetec.support.oss.model.GetImageInfoResult;
import com.cydetec.support.oss.model.InitiateMultipartUploadRequest;
import com.cydetec.support.oss.model.InitiateMultipartUploadResult;
import com.cydetec.support.oss.model.UpdateImageInfoRequest;
import com.cydetec.support.oss.model.UpdateImageInfoResult;
import com.cydetec.support.oss.model.UploadPartRequest;
import com.cydetec.support.oss.model.UploadPartResult;
import com.cydetec.support.oss.network.ExecutionContext;
import com.cydetec.support.oss.network.task.CompleteMultipartUploadTask;
import com.cydetec.support.oss.network.task.GetImageInfoTask;
import com.cydetec.support.oss.network.task.InitiateMultipartUploadTask;
import com.cydetec.support.oss.network.task.PartUploadTask;
import com.cydetec.support.oss.network.task.UpdateImageInfoTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class InternalRequestOperation {
    /**
     * Robust patch hook checked by the PatchProxy.proxy calls below; when a patch reports
     * isSupported, its result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so requests from all instances share this fixed number of threads; once every thread
     * is busy, further submissions wait in the pool's queue.
     */
    private static ExecutorService executorService =
            Executors.newFixedThreadPool(OSSConstants.DEFAULT_BASE_THREAD_POOL_SIZE, new ThreadFactory() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public Thread newThread(Runnable r) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{r}, this, changeQuickRedirect, false, 15441, new Class[]{Runnable.class}, Thread.class);
                    if (proxy.isSupported) {
                        return (Thread) proxy.result;
                    }
                    // Every worker gets the same name, which marks these threads in dumps but does
                    // not tell them apart.
                    return new Thread(r, "oss-android-api-thread");
                }
            });

    /**
     * Handed unchanged to each ExecutionContext this object builds.
     */
    private Context applicationContext;
    /**
     * Built once in the static block and shared by all instances and requests, so its connection
     * pool and settings are common to all of them.
     */
    private static OkHttpClient innerClient;

    public InternalRequestOperation(Context context) {
        this.applicationContext = context;
    }

    static {
        // Redirects are not followed, so a 3xx response reaches the task as it is, and OkHttp does
        // not retry failed connections on its own. Connect, read and write each time out after
        // 60000 ms, that is 60 seconds, and no response cache is used.
        innerClient = new OkHttpClient.Builder()
                .followRedirects(false)
                .followSslRedirects(false)
                .retryOnConnectionFailure(false)
                .connectTimeout(60000L, TimeUnit.MILLISECONDS)
                .readTimeout(60000L, TimeUnit.MILLISECONDS)
                .writeTimeout(60000L, TimeUnit.MILLISECONDS)
                .cache(null)
                .build();
    }

    public CompleteMultipartUploadResult syncCompleteMultipartUpload(CompleteMultipartUploadRequest completeMultipartUploadRequest) throws ClientException, ServiceException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{completeMultipartUploadRequest}, this, changeQuickRedirect, false, 15436, new Class[]{CompleteMultipartUploadRequest.class}, CompleteMultipartUploadResult.class);
        if (proxy.isSupported) {
            return (CompleteMultipartUploadResult) proxy.result;
        }
        ExecutionContext commitContext = new ExecutionContext(getInnerClient(), completeMultipartUploadRequest, applicationContext);
        CompleteMultipartUploadTask commitTask = new CompleteMultipartUploadTask(commitContext, completeMultipartUploadRequest);
        // Blocks the calling thread until the commit task has run on the pool; the declared
        // ClientException and ServiceException reach the caller from getResult.
        return (CompleteMultipartUploadResult) OSSAsyncTask.wrapRequestTask(executorService.submit(commitTask), commitContext).getResult();
    }

    /**
     * Returns the single static client, so every ExecutionContext built here uses the same
     * settings.
     */
    public OkHttpClient getInnerClient() {
        return innerClient;
    }

    public OSSAsyncTask<InitiateMultipartUploadResult> initMultipartUpload(InitiateMultipartUploadRequest initiateMultipartUploadRequest) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{initiateMultipartUploadRequest}, this, changeQuickRedirect, false, 15437, new Class[]{InitiateMultipartUploadRequest.class}, OSSAsyncTask.class);
        if (proxy.isSupported) {
            return (OSSAsyncTask) proxy.result;
        }
        ExecutionContext initContext = new ExecutionContext(getInnerClient(), initiateMultipartUploadRequest, applicationContext);
        InitiateMultipartUploadTask initMultipartTask = new InitiateMultipartUploadTask(initContext, initiateMultipartUploadRequest);
        // Returns without waiting; initMultipartUploadUrl in MultipartUploadTask calls getResult
        // on this task to obtain the upload id.
        return OSSAsyncTask.wrapRequestTask(executorService.submit(initMultipartTask), initContext);
    }

    public OSSAsyncTask<UploadPartResult> syncUploadPart(UploadPartRequest uploadPartRequest) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uploadPartRequest}, this, changeQuickRedirect, false, 15438, new Class[]{UploadPartRequest.class}, OSSAsyncTask.class);
        if (proxy.isSupported) {
            return (OSSAsyncTask) proxy.result;
        }
        ExecutionContext uploadPartContext = new ExecutionContext(getInnerClient(), uploadPartRequest, applicationContext);
        PartUploadTask partUploadTask = new PartUploadTask(uploadPartContext, uploadPartRequest);
        // Returns without waiting for the part upload; a caller that needs the UploadPartResult
        // must block on getResult.
        return OSSAsyncTask.wrapRequestTask(executorService.submit(partUploadTask), uploadPartContext);
    }

    public OSSAsyncTask<UpdateImageInfoResult> updateImageInfo(UpdateImageInfoRequest updateImageInfoRequest) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{updateImageInfoRequest}, this, changeQuickRedirect, false, 15439, new Class[]{UpdateImageInfoRequest.class}, OSSAsyncTask.class);
        if (proxy.isSupported) {
            return (OSSAsyncTask) proxy.result;
        }
        ExecutionContext updateImageInfoContext = new ExecutionContext(getInnerClient(), updateImageInfoRequest, applicationContext);
        UpdateImageInfoTask updateImageInfoTask = new UpdateImageInfoTask(updateImageInfoContext, updateImageInfoRequest);
        // UpdateImageInfoCall blocks on this task's getResult.
        return OSSAsyncTask.wrapRequestTask(executorService.submit(updateImageInfoTask), updateImageInfoContext);
    }

    public OSSAsyncTask<GetImageInfoResult> getImageInfo(GetImageInfoRequest imageInfoRequest) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{imageInfoRequest}, this, changeQuickRedirect, false, 15440, new Class[]{GetImageInfoRequest.class}, OSSAsyncTask.class);
        if (proxy.isSupported) {
            return (OSSAsyncTask) proxy.result;
        }
        ExecutionContext imageInfoContext = new ExecutionContext(getInnerClient(), imageInfoRequest, applicationContext);
        GetImageInfoTask imageInfoTask = new GetImageInfoTask(imageInfoContext, imageInfoRequest);
        // The image-info lookup runs on the shared pool and is read through the returned task,
        // like the other asynchronous methods.
        return OSSAsyncTask.wrapRequestTask(executorService.submit(imageInfoTask), imageInfoContext);
    }
}
