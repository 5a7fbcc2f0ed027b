/*
 * A DigParams subclass that adds an id, used for caching. parseDigParamsToCache copies all twenty
 * inherited fields from a DigParams into a new instance and leaves the id null. parseDigParams
 * returns the same object typed as DigParams.
 */
package com.cydetec.common.dig;

/**
 * Copy of the common parameters with an id, used for caching.
 */
public class DigParamsCache extends DigParams {
    /**
     * The implicit super() call still runs initDeviceInfo, so ContextHolder must be ready. The
     * copied values then overwrite what it read.
     */
    DigParamsCache() {
    }

    private String mId;
    String getId() {
        return mId;
    }

    void setId(String id) {
        mId = id;
    }

    /**
     * App fields go through setters because they are private. The device fields are public and are
     * assigned directly. Callers set the id afterwards with setId.
     */
    static DigParamsCache parseDigParamsToCache(DigParams bargs) {
        DigParamsCache cache = new DigParamsCache();
        cache.setChannel(bargs.getChannel());
        cache.setPkgName(bargs.getPkgName());
        cache.setSsid(bargs.getSsid());
        cache.setToken(bargs.getToken());
        cache.setUdid(bargs.getUdid());
        cache.setUserAgent(bargs.getUserAgent());
        cache.setUuid(bargs.getUuid());
        cache.device_uid = bargs.device_uid;
        cache.lj_imei = bargs.lj_imei;
        cache.lj_android_id = bargs.lj_android_id;
        cache.lj_device_id_android = bargs.lj_device_id_android;
        cache.mac_id = bargs.mac_id;
        cache.duid = bargs.duid;
        cache.oaid = bargs.oaid;
        cache.lib = bargs.lib;
        cache.manufacturer = bargs.manufacturer;
        cache.model = bargs.model;
        cache.os = bargs.os;
        cache.os_version = bargs.os_version;
        cache.screen_height = bargs.screen_height;
        cache.screen_width = bargs.screen_width;
        return cache;
    }

    /**
     * No copy is made: the same instance is returned, and it keeps its id.
     */
    static DigParams parseDigParams(DigParamsCache pcache) {
        return pcache;
    }
}
