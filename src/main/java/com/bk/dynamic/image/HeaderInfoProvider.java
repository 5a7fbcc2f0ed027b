/*
 * Supplies request header values: token, UA, device id, city id and extras.
 */
package com.bk.dynamic.image;

import java.util.Map;

public interface HeaderInfoProvider {
    String getToken();

    String getUA();

    String getDeviceId();

    String getCityId();

    Map<String, String> getExtHeaders();
}
