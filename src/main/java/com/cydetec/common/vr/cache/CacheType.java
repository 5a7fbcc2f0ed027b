package com.cydetec.common.vr.cache;

/**
 * NORMAL keeps the server's caching headers; FORCE caches every cacheable response for the
 * configured time.
 */
public enum CacheType {
    NORMAL, FORCE
}
