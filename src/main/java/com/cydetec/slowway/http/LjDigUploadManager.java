/*
 * Uploads for the dig pipeline, built around one worker thread that runs tasks in submission
 * order. postData is a blocking JSON POST, meant to run inside such a task.
 */
package com.cydetec.slowway.http;

import com.cydetec.slowway.LjDigLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Runs the upload work on its own thread and posts JSON bodies.
 */
public class LjDigUploadManager {
    private static final String TAG = "LjDigUploadManager";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Single thread, so tasks never overlap and finish in order.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final OkHttpClient mClient = new OkHttpClient();

    private LjDigUploadManager() {
    }

    /**
     * Each call creates a new worker thread and HTTP client.
     */
    public static LjDigUploadManager build() {
        return new LjDigUploadManager();
    }

    /** Runs the task on the upload thread; with sync it waits for it to finish. */
    public void processEvent(Runnable task, boolean sync) {
        // A null task is ignored.
        if (task == null) {
            return;
        }
        try {
            if (sync) {
                // The caller blocks until the task ends. A task exception comes back as
                // ExecutionException and is only logged here.
                mExecutor.submit(task).get();
            } else {
                // Returns at once. An exception thrown inside the task surfaces on the worker
                // thread, not here.
                mExecutor.execute(task);
            }
        } catch (Throwable e) {
            LjDigLog.e(TAG, "processEvent exception: " + e);
        }
    }

    /** Posts the body synchronously; returns whether the server accepted it. */
    public boolean postData(String url, String body) {
        try {
            // The body is sent as UTF-8 JSON. A malformed url makes the builder throw, which the
            // catch below turns into false.
            Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, body)).build();
            // Blocks the calling thread until the response arrives. On Android's main thread this
            // throws NetworkOnMainThreadException, which is caught below as a failure.
            Response response = mClient.newCall(request).execute();
            // True only for 2xx status codes. The status code stays readable after close.
            boolean ok = response.isSuccessful();
            response.close();
            if (!ok) {
                LjDigLog.e(TAG, "postData http " + response.code());
            }
            return ok;
        } catch (Exception e) {
            LjDigLog.e(TAG, "postData failed: " + e);
            return false;
        }
    }
}
