/*
 * Records view exposure events into the storage queue and uploads stored batches to the address
 * the SDK dependency supplies. upload hands a batch to one background thread, where send wraps the
 * events' JSON in a single object and posts it with OkHttp. When send returns false, the batch
 * goes back to the storage manager through restore. One shared processor owns the worker thread
 * and a lazily created HTTP client.
 */
package com.cydetec.sdk.analytics.internal.processor;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.cydetec.sdk.analytics.dependency.AnalyticsSdkDependency;
import com.cydetec.sdk.analytics.internal.storage.AnalyticsStorageManager;
import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;
import com.cydetec.sdk.analytics.internal.util.StorageUtils;
import com.cydetec.sdk.analytics.utils.AnalyticsUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends batches of events, as one JSON array, to the dependency's upload address on a background
 * thread. A failed batch is put back into the storage queue.
 */
public class AnalyticsEventProcessor {
    private static final String TAG = "AnalyticsEventProcessor";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Created with the class, so getInstance never returns null and every caller shares the same
     * executor and client.
     */
    private static final AnalyticsEventProcessor INSTANCE = new AnalyticsEventProcessor();

    /**
     * One worker thread, so batches passed to upload are sent one after another in call order,
     * never two at once.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private OkHttpClient mClient;

    private AnalyticsEventProcessor() {
    }

    public static AnalyticsEventProcessor getInstance() {
        return INSTANCE;
    }

    /**
     * Builds the client on first use; synchronized so two threads making the first call cannot
     * each create one.
     */
    private synchronized OkHttpClient client() {
        if (mClient == null) {
            mClient = new OkHttpClient();
        }
        return mClient;
    }

    /** Queues an exposure event for a view that became mostly visible (its expose, element and item ids). */
    public void onViewExposeEvent(View view) {
        // A null view, or any call before the SDK is initialised, records nothing.
        if (view == null || !AnalyticsSdk.isInit()) {
            return;
        }
        AnalyticsEventBean bean = StorageUtils.newAnalyticsEventBeanForExternalEvent();
        bean.mEventName = "expose";
        bean.mEventData.addProperty("expose_id", AnalyticsUtils.getViewExposeId(view));
        bean.mEventData.addProperty("element", AnalyticsUtils.getViewAssociatedId(view));
        // item_id is added only when the view carries an id, and it is stored as its string form.
        Object itemId = AnalyticsUtils.getViewId(view);
        if (itemId != null) {
            bean.mEventData.addProperty("item_id", String.valueOf(itemId));
        }
        AnalyticsStorageManager.getInstance().insertEvent(bean);
    }

    public void upload(final List<AnalyticsEventBean> batch) {
        // A null or empty batch queues no task, so no request is made and nothing is restored.
        if (batch == null || batch.isEmpty()) {
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // send returns false for a missing address, a non-2xx reply or any exception; in
                // each case the whole batch is restored.
                if (!send(batch)) {
                    AnalyticsStorageManager.getInstance().restore(batch);
                }
            }
        });
    }

    private boolean send(List<AnalyticsEventBean> batch) {
        AnalyticsSdkDependency dependency = AnalyticsSdk.getDependency();
        // The value from getUploadServerType is used as the URL. With no dependency, or a null or
        // empty value, send returns false before building any JSON.
        String url = dependency == null ? null : dependency.getUploadServerType();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // For a batch of three beans the body is {"events":[e1,e2,e3]}, in batch order, with each
        // element taken from that bean's toJson.
        JsonArray events = new JsonArray();
        for (AnalyticsEventBean bean : batch) {
            events.add(bean.toJson());
        }
        JsonObject body = new JsonObject();
        body.add("events", events);
        try {
            // Request.Builder.url throws IllegalArgumentException for a string that is not an http
            // or https URL. The catch below turns that into false, so the batch is restored rather
            // than lost.
            Request.Builder builder = new Request.Builder().url(url)
                    .post(RequestBody.create(JSON, body.toString()));
            // The header is set only when the dependency gives a non-empty value; otherwise
            // OkHttp's own User-Agent is sent.
            String ua = dependency.getUserAgent();
            if (!TextUtils.isEmpty(ua)) {
                builder.header("User-Agent", ua);
            }
            Response response = client().newCall(builder.build()).execute();
            // isSuccessful is true only for codes 200 to 299; any other code counts as a failed
            // batch.
            boolean ok = response.isSuccessful();
            response.close();
            return ok;
        } catch (Exception e) {
            // dependency cannot be null here, because an empty URL has already returned above.
            if (dependency.isDebug()) {
                Log.w(TAG, "upload failed: " + e);
            }
            return false;
        }
    }
}
