/*
 * Starts three kinds of asynchronous work, GetImageInfoCall, UpdateImageInfoCall and
 * MultipartUploadTask, on one thread pool that every OSSClient instance shares. Each method builds
 * an ExecutionContext from the inner client of its InternalRequestOperation, the request and the
 * application context. It then wraps the request, the callback and that context in a call or task
 * object and submits it to the pool. It returns an OSSAsyncTask that pairs the pending Future with
 * the same context. Each method first lets a registered patch redirect take over the call.
 */
package com.cydetec.support.oss;

import android.content.Context;

import com.cydetec.support.oss.common.OSSConstants;
import com.cydetec.support.oss.callback.OSSCompletedCallback;
import com.cydetec.support.oss.internal.GetImageInfoCall;
import com.cydetec.support.oss.internal.InternalRequestOperation;
import com.cydetec.support.oss.internal.MultipartUploadTask;
import com.cydetec.support.oss.internal.OSSAsyncTask;
import com.cydetec.support.oss.internal.UpdateImageInfoCall;
import com.cydetec.support.oss.model.CompleteMultipartUploadResult;
import com.cydetec.support.oss.model.GetImageInfoRequest;
import com.cydetec.support.oss.model.GetImageInfoResult;
import com.cydetec.support.oss.model.MultipartUploadRequest;
import com.cydetec.support.oss.model.UpdateImageInfoRequest;
import com.cydetec.support.oss.model.UpdateImageInfoResult;
import com.cydetec.support.oss.network.ExecutionContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class OSSClient {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * The pool is static, so every OSSClient shares one fixed pool of
     * DEFAULT_BASE_THREAD_POOL_SIZE threads. Extra submissions wait in the pool's queue instead of
     * starting new threads.
     */
    private static ExecutorService executorService = Executors.newFixedThreadPool(OSSConstants.DEFAULT_BASE_THREAD_POOL_SIZE, new ThreadFactory() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Thread newThread(Runnable r) {
            // A patch redirect may supply the Thread. Otherwise every worker thread is created
            // with the same fixed name below.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{r}, this, changeQuickRedirect, false, 15403, new Class[]{Runnable.class}, Thread.class);
            if (proxyResult.isSupported) {
                return (Thread) proxyResult.result;
            }
            return new Thread(r, "oss-android-extensionapi-thread");
        }
    });
    private InternalRequestOperation apiOperation;

    public OSSClient(Context ctx) {
        // Only the application context is stored in this field, so the client keeps no reference
        // to a shorter-lived component passed as ctx. InternalRequestOperation still receives ctx
        // as given.
        this.context = ctx.getApplicationContext();
        apiOperation = new InternalRequestOperation(ctx);
    }

    public OSSAsyncTask<CompleteMultipartUploadResult> getImageInfo(
            final GetImageInfoRequest request, final OSSCompletedCallback<GetImageInfoRequest, GetImageInfoResult> completedCallback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request, completedCallback}, this, changeQuickRedirect, false, 15400, new Class[]{GetImageInfoRequest.class, OSSCompletedCallback.class}, OSSAsyncTask.class);
        if (proxyResult.isSupported) {
            return (OSSAsyncTask) proxyResult.result;
        }

        // A fresh ExecutionContext is made for each call. The same object goes to both the task
        // and the returned OSSAsyncTask, which is what links the handle to the running call.
        ExecutionContext executionContext = new ExecutionContext(apiOperation.getInnerClient(), request, context);
        GetImageInfoCall task = new GetImageInfoCall(apiOperation, request, completedCallback, executionContext);
        return OSSAsyncTask.wrapRequestTask(executorService.submit(task), executionContext);

    }


    public OSSAsyncTask<CompleteMultipartUploadResult> updateImageInfo(final UpdateImageInfoRequest request,
                                                                           final OSSCompletedCallback<UpdateImageInfoRequest, UpdateImageInfoResult> completedCallback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request, completedCallback}, this, changeQuickRedirect, false, 15401, new Class[]{UpdateImageInfoRequest.class, OSSCompletedCallback.class}, OSSAsyncTask.class);
        if (proxyResult.isSupported) {
            return (OSSAsyncTask) proxyResult.result;
        }

        // Follows the same sequence as getImageInfo, but with an UpdateImageInfoCall.
        ExecutionContext executionContext = new ExecutionContext(apiOperation.getInnerClient(), request, context);
        UpdateImageInfoCall task = new UpdateImageInfoCall(apiOperation, request, completedCallback, executionContext);
        return OSSAsyncTask.wrapRequestTask(executorService.submit(task), executionContext);
    }

    public OSSAsyncTask<CompleteMultipartUploadResult> asyncMultipartUpload(final int fileType,
                                                                            final MultipartUploadRequest request, final OSSCompletedCallback<MultipartUploadRequest, CompleteMultipartUploadResult> completedCallback) {
        // fileType is boxed into the argument array only for the patch check. The normal path
        // passes it unchanged to MultipartUploadTask.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(fileType), request, completedCallback}, this, changeQuickRedirect, false, 15402, new Class[]{int.class, MultipartUploadRequest.class, OSSCompletedCallback.class}, OSSAsyncTask.class);
        if (proxyResult.isSupported) {
            return (OSSAsyncTask) proxyResult.result;
        }

        ExecutionContext executionContext = new ExecutionContext(apiOperation.getInnerClient(), request, context);
        MultipartUploadTask task = new MultipartUploadTask(apiOperation, request, fileType, completedCallback, executionContext);
        // submit returns at once. The upload runs on a pool thread and reports through
        // completedCallback.
        return OSSAsyncTask.wrapRequestTask(executorService.submit(task), executionContext);
    }
}
