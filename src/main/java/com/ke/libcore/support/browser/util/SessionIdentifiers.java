package com.ke.libcore.support.browser.util;

/**
 * Cookie-style identity pairs under the name the web cookie helper uses: every member is
 * IdentityParams'.
 */
public class SessionIdentifiers extends IdentityParams {
}
