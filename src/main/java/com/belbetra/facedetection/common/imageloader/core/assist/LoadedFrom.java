/*
 * Lists the three sources an image can be served from: network, disc cache or memory cache.
 */
package com.belbetra.facedetection.common.imageloader.core.assist;

/**
 * Where a displayed image came from.
 */
public enum LoadedFrom {
    NETWORK, DISC_CACHE, MEMORY_CACHE
}
