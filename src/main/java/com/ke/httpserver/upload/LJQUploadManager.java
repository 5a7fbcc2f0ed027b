/*
 * Runs upload work on a pool of four scheduled threads created by build, either fire-and-forget or
 * blocking the caller until the task finishes. A caller passes either an upload type or a ready
 * Runnable. An upload type is wrapped in a task that calls syncUploadByType on the one
 * LJQSyncApiClient held by the instance. The sync flag then routes the task to executeSync or
 * executeAsync, and failures while submitting or waiting are logged, not thrown. Each method
 * except the constructor first lets PatchProxy answer, and skips its own body when the proxy
 * reports the call as supported.
 */
package com.ke.httpserver.upload;

import android.content.Context;

import com.ke.httpserver.LJQTools;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 用于管理上传的执行、顺序(异步、同步)
 */
public class LJQUploadManager {

    /**
     * Thread count read by build on each call, so each manager gets its own pool of this size.
     */
    private static int CORE_POOL_SIZE = 4;
    public static ChangeQuickRedirect changeQuickRedirect;

    private LJQSyncApiClient mApiService;
    private ExecutorService mExecutor;
    private Context mContext;

    public static LJQUploadManager build(Context context) {
        // Each call creates a fresh pool and manager; nothing here reuses an earlier instance.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 654,
                new Class[]{Context.class}, LJQUploadManager.class);
        if (result.isSupported) {
            return (LJQUploadManager) result.result;
        }
        ScheduledExecutorService executorService = Executors.newScheduledThreadPool(CORE_POOL_SIZE,
                new LJQThreadFactory("HaiShen-Upload-ThreadPool-"));
        return new LJQUploadManager(context, executorService);
    }

    private LJQUploadManager(Context context, ExecutorService executor) {
        mContext = context;
        mExecutor = executor;
        mApiService = new LJQSyncApiClient(null);
    }

    /**
     * 处理请求事件（可能异步或同步）
     * @param sync 是否同步执行
     * @param type       操作类型
     */
    void processEvent(final String type, boolean sync) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, to fit the proxy's Object
        // array.
        if (PatchProxy.proxy(new Object[]{type, new Byte(sync ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                655, new Class[]{String.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // The type is captured now but used only when a pool thread runs the task, so for an async
        // call the upload happens after this method has returned.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mApiService.syncUploadByType(type);
            }
        };
        // 执行异步或同步逻辑
        if (sync) {
            executeSync(runnable);
        } else {
            executeAsync(runnable);
        }
    }

    /**
     * 处理请求事件（可能异步或同步）
     * @param sync 是否同步执行
     * @param runnable   需要执行的任务
     */
    void processEvent(final Runnable runnable, boolean sync) {
        if (PatchProxy.proxy(new Object[]{runnable, new Byte(sync ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 656, new Class[]{Runnable.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // A null task is dropped silently rather than submitted.
        if(runnable==null){
            return;
        }

        // 执行异步或同步逻辑
        if (sync) {
            executeSync(runnable);
        } else {
            executeAsync(runnable);
        }
    }

    /**
     * Calls the client on the caller's own thread, bypassing the pool entirely.
     */
    void apiSyncUploadByType(String type){
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 657, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        mApiService.syncUploadByType(type);
    }

    /**
     * 同步执行事件及其回调
     *
     * @param runnable 需要执行的任务
     */
    private void executeSync(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 658, new Class[]{Runnable.class},
                void.class).isSupported) {
            return;
        }
        try {
            // get() blocks the calling thread until the task ends. An exception from the task
            // arrives wrapped in an ExecutionException and is logged below, as are an interrupt
            // and a rejected submit.
            mExecutor.submit(runnable).get();
        } catch (Throwable e) {
            LJQTools.w("executeSync exception:" + e.toString());
        }
    }

    /**
     * 异步执行事件及其回调
     *
     * @param runnable 需要执行的任务
     */
    private void executeAsync(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 659, new Class[]{Runnable.class},
                void.class).isSupported) {
            return;
        }
        try {
            // The returned Future is discarded, so an exception thrown by the task stays inside it
            // and is not logged here. Only a failure to submit, such as a rejection by a shut-down
            // pool, reaches the catch.
            mExecutor.submit(runnable);
        } catch (Throwable e) {
            LJQTools.w("executeAsync exception:" + e.toString());
        }
    }

}
