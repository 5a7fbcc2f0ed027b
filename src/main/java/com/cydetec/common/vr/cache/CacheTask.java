/*
 * Pre-fetches a list of URLs in the background with a supplied OkHttpClient, so that responses
 * land in that client's cache. doInBackground requests each URL in turn and logs whether the
 * answer came from the cache or the network. It publishes the URL's position as progress, which
 * onProgressUpdate logs on the main thread. onPostExecute logs the final flag.
 */
package com.cydetec.common.vr.cache;

import android.os.AsyncTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CacheTask extends AsyncTask<String, Integer, Boolean> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only the public constructor sets this client; doInBackground calls it for every URL.
     */
    private OkHttpClient mHttpClient;

    public CacheTask(OkHttpClient client) {
        mHttpClient = client;
    }

    private CacheTask() {
    }

    //后台处理
    @Override
    public Boolean doInBackground(String... uriList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uriList}, this, changeQuickRedirect, false, 5350, new Class[]{String[].class}, Boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Nothing changes this flag, so failed URLs show up only in the log.
        boolean result = true;
        // This is the 1-based position of the current URL. It advances even for failures, so with
        // three URLs where the second fails, progress reports 1 and 3.
        int count = 0;
        for (String uri : uriList) {
            count++;
            Request request = new Request.Builder()
                    .url(uri)
                    .build();
            Response response;
            try {
                // execute() is synchronous, which is fine on the AsyncTask worker thread but keeps
                // the URLs in strict sequence.
                response = mHttpClient.newCall(request).execute();
                boolean isSuccessful = response.isSuccessful();
                CacheWebViewLog.d(String.format("isSuccessful: %s isSuccessful: %b", uri, isSuccessful));
                if (isSuccessful) {
                    // A non-null cacheResponse means OkHttp answered at least partly from its
                    // cache.
                    if (response.cacheResponse() != null) {
                        CacheWebViewLog.d(String.format("from cache: %s", uri));
                    } else {
                        CacheWebViewLog.d(String.format("from server: %s", uri));
                    }
                    // Reading the whole body is what lets OkHttp finish writing the response into
                    // its cache; the text itself is discarded.
                    response.body().string();
                    publishProgress(count);
                }
            } catch (IOException e) {
                CacheWebViewLog.d(String.format("CacheTask fail: %s", uri));
            }
        }
        return result;
    }

    //更新进度
    @Override
    public void onProgressUpdate(Integer... values) {
        if (PatchProxy.proxy(new Object[]{values}, this, changeQuickRedirect, false, 5351, new Class[]{Integer[].class}, Void.TYPE).isSupported) {
            return;
        }
        // values[0] is the position passed to publishProgress.
        CacheWebViewLog.d(String.format("CacheTask onProgressUpdate: %d", values[0]));
    }

    //最后的消息处理
    @Override
    public void onPostExecute(Boolean aBoolean) {
        if (PatchProxy.proxy(new Object[]{aBoolean}, this, changeQuickRedirect, false, 5352, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
            return;
        } else {
            CacheWebViewLog.d(String.format("CacheTask onPostExecute: %b", aBoolean));
        }
    }
}
