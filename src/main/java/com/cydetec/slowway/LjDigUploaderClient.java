/*
 * Sends event-tracking JSON arrays to the server URL in the config, in one of two ways. uploadData
 * checks its input and hands a Runnable to the upload manager, which parses the string and posts
 * it. cacheThenUploadData only gives the string to LjDigCacheManager. That manager later calls
 * back into onReadyProcessCache with the buffered elements, which are merged into one JsonArray
 * and sent the same way. Both ways end in postData(JsonArray). That method wraps the array through
 * LjDigBeanFactory and posts the body to the server URL.
 */
package com.cydetec.slowway;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.cydetec.slowway.cache.LjDigCacheCallBack;
import com.cydetec.slowway.cache.LjDigCacheManager;
import com.cydetec.slowway.data.LjDigBeanFactory;
import com.cydetec.slowway.http.LjDigUploadManager;

import java.util.Iterator;
import java.util.List;

public class LjDigUploaderClient implements LjDigCacheCallBack{

    private static final String TAG = "LjDigUploaderClient";
    private LjDigCacheManager mDigCacheManager;
    private LjDigUploadManager mDigUploadManager;
    private Context mContext;
    private LjDigUploaderConfig mConfig;

    /**
     * A null config is accepted: the cache manager gets 0 for its max count and expiry time, and
     * the logging flag is left unchanged. Every later upload or cache call is then refused by the
     * null-config checks.
     */
    public LjDigUploaderClient(Context context, LjDigUploaderConfig config) {
        mContext = context;
        mConfig = config;
        if(mConfig != null){
            // printEnable is static, so this setting applies to every LjDigLog caller, not only
            // this client.
            LjDigLog.printEnable(mConfig.isPrintLog());
        }
        mDigUploadManager = LjDigUploadManager.build();
        mDigCacheManager = new LjDigCacheManager(
                mConfig != null ? mConfig.getCacheMaxCount() : 0,
                mConfig != null ? mConfig.getCacheExpireTime() : 0, this);
    }

    /**
     * 直接上传打点数据
     * @param jsonArray JsonArray的String
     */
    public void uploadData(final String jsonArray) {
        // Checks run in order, and the first one that fails logs an error and returns without
        // throwing. The string is not parsed here, so malformed JSON fails only later, when the
        // Runnable runs.
        if (TextUtils.isEmpty(jsonArray)) {
            LjDigLog.e(TAG, "uploadData input data is null !");
            return;
        }
        if (mConfig == null) {
            LjDigLog.e(TAG, "uploadData config is null !");
            return;
        }
        if (TextUtils.isEmpty(mConfig.getServerUrl())) {
            LjDigLog.e(TAG, "uploadData config serverUrl is null !");
            return;
        }
        if (mDigUploadManager == null) {
            LjDigLog.e(TAG, "uploadData uploadManager is null !");
            return;
        }

        // Parsing and sending happen when the upload manager runs this Runnable, not during this
        // call.
        mDigUploadManager.processEvent(new Runnable() {
            @Override
            public void run() {
                postData(jsonArray);
            }
        }, false);
    }

    /**
     * 先缓存打点数据，然后本地集中整理后再上传
     * @param jsonArray 单条打点
     */
    public void cacheThenUploadData(final String jsonArray) {
        if (TextUtils.isEmpty(jsonArray)) {
            LjDigLog.e(TAG, "cacheThenUploadData input data is null !");
            return;
        }
        if (mConfig == null) {
            LjDigLog.e(TAG, "cacheThenUploadData config is null !");
            return;
        }
        if (TextUtils.isEmpty(mConfig.getServerUrl())) {
            LjDigLog.e(TAG, "cacheThenUploadData config serverUrl is null !");
            return;
        }
        if (mDigCacheManager == null) {
            LjDigLog.e(TAG, "cacheThenUploadData cacheManager is null !");
            return;
        }

        // Only buffers the string. The upload happens later, when the cache manager calls
        // onReadyProcessCache.
        mDigCacheManager.cacheData(jsonArray);
    }

    @Override
    public void onReadyProcessCache(final List<JsonElement> cacheList) {
        // A null or empty batch results in no request.
        if (cacheList == null) {
            return;
        }
        if (cacheList.isEmpty()) {
            return;
        }

        try {
            // The Runnable captures this new array, not cacheList. For example, three cached
            // elements become one array of size three and one POST.
            final JsonArray jsonArray = new JsonArray();
            Iterator<JsonElement> iterator = cacheList.iterator();
            while (iterator.hasNext()) {
                jsonArray.add(iterator.next());
            }

            // If there is no upload manager, the batch is dropped without a log message.
            if (mDigUploadManager != null) {
                mDigUploadManager.processEvent(new Runnable() {
                    @Override
                    public void run() {
                        postData(jsonArray);
                    }
                }, false);
            }
        } catch (Throwable e) {
            LjDigLog.e(TAG, "onReadyProcessCache e:" + e);
        }
    }

    /**
     * Parses the string and passes it on to the array overload. Text that is not JSON, or JSON
     * that is not an array, makes the parser or getAsJsonArray throw, and this method does not
     * catch it.
     */
    private void postData(String jsonArrayString) {
        if (TextUtils.isEmpty(jsonArrayString)) {
            return;
        }
        if (mConfig != null && !TextUtils.isEmpty(mConfig.getServerUrl())) {
            postData(new JsonParser().parse(jsonArrayString).getAsJsonArray());
        }
    }

    /**
     * An empty array is skipped, so no request with an empty body is ever sent.
     */
    private void postData(JsonArray jsonArray){
        if (jsonArray == null || jsonArray.size() == 0) {
            return;
        }
        if (mConfig != null && !TextUtils.isEmpty(mConfig.getServerUrl())) {
            String url = mConfig.getServerUrl();
            // The request body combines the context, the config and the array. An empty result
            // means nothing is sent.
            String bodyString = LjDigBeanFactory.packDigBeanJson(mContext, mConfig, jsonArray);
            if (TextUtils.isEmpty(bodyString)) {
                return;
            }
            // Only reached from Runnables already handed to mDigUploadManager, so it is non-null
            // here.
            mDigUploadManager.postData(url, bodyString);
        }
    }


}
