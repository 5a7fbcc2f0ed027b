package com.ke.libcore.support.route;

/**
 * The in-app scheme router under the name the web container uses: every member is SchemeRouter's.
 */
public class Router extends SchemeRouter {
}
