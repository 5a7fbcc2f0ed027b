/*
 * Supplies the shared route scheme used to build RTC route URLs.
 */
package com.ke.libcore.support.rtc;

import com.ke.libcore.support.route.RouteUrls;

public interface RtcRoutes {
    String SCHEME_FULL = RouteUrls.SCHEME_FULL;
}
