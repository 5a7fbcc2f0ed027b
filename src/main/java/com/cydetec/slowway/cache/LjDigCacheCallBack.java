/*
 * Receives one batch of cached entries that is ready to be sent.
 */
package com.cydetec.slowway.cache;

import com.google.gson.JsonElement;

import java.util.List;

/**
 * Receives a batch of cached entries ready to be sent.
 */
public interface LjDigCacheCallBack {
    /**
     * The list belongs to the receiver; the cache manager has already cleared its own copy.
     */
    void onReadyProcessCache(List<JsonElement> cacheList);
}
