/*
 * Receives each exposure report: key, attached data, duration and count.
 */
package com.ke.libcore.support.expose.api;

import com.ke.libcore.support.expose.model.ExposureKey;

/**
 * 对外提供接口
 * count 曝光次数
 */
public interface ExposureListener {
    void onExposed(ExposureKey key, Object data, long duration, int count);
}
