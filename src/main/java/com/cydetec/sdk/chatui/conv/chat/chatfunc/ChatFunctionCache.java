/*
 * Keeps per-key ChatFunctionInfo menus in an in-memory map backed by a Properties file in the app
 * cache directory, where each property maps a key to the Gson JSON of its info. Creating the
 * singleton starts a dedicated handler thread and loads the file on it. Entries whose
 * updateInterval has elapsed since startCacheTime are dropped from the file, and the rest are put
 * into the map on the main thread. put removes duplicate functions, stamps the time and writes the
 * file on that same thread, and only then updates the map and runs the callback on the main
 * thread. get and getData read only the map, so a value becomes visible only after its main-thread
 * delivery.
 */
package com.cydetec.sdk.chatui.conv.chat.chatfunc;

import android.content.Context;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.chatui.conv.net.response.ChatFunctionInfo;
import com.cydetec.sdk.chatui.init.ContextHolder;
import com.cydetec.sdk.chatui.util.JsonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class ChatFunctionCache {

    private static final String TAG = "ChatFunctionCache";

    /**
     * Divisor that turns the millisecond age of an entry into seconds, the unit updateInterval is
     * compared in.
     */
    public static final int UNIT_PER_SECOND = 1000;
    /**
     * Created lazily by get(); construction also starts the asynchronous file load.
     */
    private static ChatFunctionCache mInstance = null;

    /**
     * Main-thread view of the cache; only the subscribers observed on the main thread write to it.
     */
    private Map<String, ChatFunctionInfo> mCacheMap = new HashMap<>();
    private Gson mGson;

    private File mCacheFile;
    /**
     * In-memory copy of the file; it is loaded, changed and stored only inside work scheduled on
     * the handler thread's looper.
     */
    private Properties mCacheProperties;

    /**
     * Single background looper; both the load and every put subscribe on it, so file reads and
     * writes run one at a time in the order they were posted.
     */
    private HandlerThread mchatFuncFileCacheHandlerThread;

    private ChatFunctionCache() {
        init(ContextHolder.appContext());
    }

    /**
     * Returns the shared instance, creating it on the first call, which begins loading the file.
     */
    public static ChatFunctionCache get() {
        if (mInstance == null) {
            mInstance = new ChatFunctionCache();
        }
        return mInstance;
    }

    private void init(Context context) {
        // Hidden file inside the application's cache directory, holding one property per cached
        // key.
        mCacheFile = new File(context.getApplicationContext().getCacheDir(), ".FuncCache");
        mGson = new Gson();
        mchatFuncFileCacheHandlerThread = new HandlerThread("fileCache");
        // The thread must be started before getLooper() is used by the schedulers below, because
        // getLooper() waits for a started thread's looper.
        mchatFuncFileCacheHandlerThread.start();

        initMemoryCacheFromFile(mCacheFile);
    }

    private void initMemoryCacheFromFile(final File cacheFile) {
        // Pipeline: file, then its Properties, then one emission per entry, then the parsed info,
        // then only still-fresh entries, then insertion into the map on the main thread.
        Observable.just(cacheFile)
                .subscribeOn(AndroidSchedulers.from(mchatFuncFileCacheHandlerThread.getLooper()))
                .map(new Func1<File, Properties>() {
                    @Override
                    public Properties call(File cacheFile) {
                        mCacheProperties = new Properties();
                        FileInputStream is = null;
                        try {
                            // A missing file is created empty and loads as an empty Properties, so
                            // the first run emits nothing.
                            if (!cacheFile.exists()) {
                                cacheFile.createNewFile();
                            }
                            is = new FileInputStream(cacheFile);
                            mCacheProperties.load(is);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mCacheProperties = null;
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        return mCacheProperties;
                    }
                })
                .flatMap(new Func1<Properties, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(Properties props) {
                        // toArray copies the entries, so the filter below can remove keys from
                        // mCacheProperties while this stream is still emitting.
                        return Observable.from(props.entrySet().toArray());
                    }
                })
                .map(new Func1<Object, ChatFunctionInfo>() {
                    @Override
                    public ChatFunctionInfo call(Object object) {
                        if (object == null) {
                            return null;
                        }
                        @SuppressWarnings("unchecked")
                        Map.Entry<Object, Object> entry = (Map.Entry<Object, Object>) object;
                        if (entry.getKey() == null || entry.getValue() == null) {
                            return null;
                        }
                        // The property name, not anything inside the JSON, becomes the item's key.
                        ChatFunctionInfo item = mGson.fromJson(entry.getValue().toString(), ChatFunctionInfo.class);
                        item.key = entry.getKey().toString();
                        return item;
                    }
                })
                .filter(new Func1<ChatFunctionInfo, Boolean>() {
                    @Override
                    public Boolean call(ChatFunctionInfo info) {
                        if (info == null) {
                            return false;
                        }
                        // Example: updateInterval 3600 and an entry cached 1,800,000 ms ago gives
                        // 1800 s, which is below 3600, so it is kept. At 3,600,000 ms the age is
                        // 3600, not below, so it expires. An interval of 0 or less always expires.
                        if (info.updateInterval > 0 &&
                                (System.currentTimeMillis() - info.startCacheTime) / UNIT_PER_SECOND < info.updateInterval) {
                            return true;
                        }
                        // 读取缓存过期，删除记录，返回 false
                        OutputStream os = null;
                        try {
                            // Opening the stream truncates the file, and store then rewrites every
                            // remaining property, so each expired entry costs one full rewrite.
                            os = new FileOutputStream(cacheFile);
                            mCacheProperties.remove(info.key);
                            mCacheProperties.store(os, "Delete '" + info.key + "' value");
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (os != null) {
                                try {
                                    os.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ChatFunctionInfo>() {
                    @Override
                    public void call(ChatFunctionInfo info) {
                        mCacheMap.put(info.key, info);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logg.e(TAG, "filter ChatFunctionInfos error...");
                    }
                });
    }

    public void put(String key, ChatFunctionInfo value) {
        put(key, value, null);
    }

    public void put(String key, ChatFunctionInfo value, final Callback callback) {
        // A blank key or a null value is ignored, and the callback is not run.
        if (StringUtil.isBlanks(key) || value == null) {
            return;
        }
        // Items placed "in" are all kept; any other item is kept only if its text was not seen
        // before. Example: [A in, B above, B in_above, A above] keeps A in, B above and A above,
        // and drops the second B. Two non-"in" items with null text keep only the first.
        if (value.funcList != null) {
            Set<String> names = new HashSet<>();
            List<ChatFunctionItem> items = new ArrayList<>();
            for (ChatFunctionItem item : value.funcList) {
                if (TextUtils.equals(item.place, ChatFunctionItem.FUNC_LOCATE_IN)) {
                    items.add(item);
                } else if (names.add(item.text)) {
                    items.add(item);
                }
            }
            // Replaces the list on the caller's own object, as do the key and time below.
            value.funcList = items;
        }
        value.key = key;
        // Starts the expiry clock that the next load checks against updateInterval.
        value.startCacheTime = System.currentTimeMillis();

        Observable.just(value).map(new Func1<ChatFunctionInfo, ChatFunctionInfo>() {
            @Override
            public ChatFunctionInfo call(ChatFunctionInfo info) {
                OutputStream os = null;
                try {
                    os = new FileOutputStream(mCacheFile);
                    mCacheProperties.put(info.key, mGson.toJson(info));
                    // Writes the whole Properties, not just this key, after the stream has
                    // truncated the file.
                    mCacheProperties.store(os, "Add '" + info.key + "' value");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                return info;
            }
        }).subscribeOn(AndroidSchedulers.from(mchatFuncFileCacheHandlerThread.getLooper()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ChatFunctionInfo>() {
                    @Override
                    public void call(ChatFunctionInfo info) {
                        // Write errors are caught inside map, so the map is updated and the
                        // callback is run even if the file could not be written.
                        mCacheMap.put(info.key, info);
                        if (callback != null) {
                            callback.work();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logg.e(TAG, "add config into file failed...");
                    }
                });
    }

    /**
     * Reads memory only, so a key stored in the file but not yet delivered by the startup load
     * returns null.
     */
    public ChatFunctionInfo get(String key) {
        if (StringUtil.isBlanks(key)) {
            return null;
        }
        return mCacheMap.get(key);
    }

    /**
     * Returns the data of the first function whose url equals businessUrl, parsed as
     * ChatFunctionData. A null businessUrl matches a null url. The result is null when the key,
     * the list or a match is absent.
     */
    public ChatFunctionData getData(String key, String businessUrl) {
        ChatFunctionData resultData = null;
        ChatFunctionInfo info = get(key);
        if (info != null && info.funcList != null) {
            for (ChatFunctionItem funcItem : info.funcList) {
                if (TextUtils.equals(businessUrl, funcItem.url)) {
                    resultData = JsonUtil.fromJson(funcItem.data, ChatFunctionData.class);
                    break;
                }
            }
        }
        return resultData;
    }

    /**
     * Invoked on the main thread once a put has been written to the file and placed in the map.
     */
    public interface Callback {
        void work();
    }
}
