package com.ke.libcore.support.route;

/**
 * Route addresses under the name the web container uses: every member is RouteUrls'.
 */
public class RouteConfig extends RouteUrls {
}
