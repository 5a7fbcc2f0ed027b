/*
 * Compiled regex constants for turning message text into links: phone numbers, http and https
 * urls, bare www or path hosts, and the SDK's own scheme. All the url patterns share DOMAIN and
 * URL_TAIL, so editing either one changes every url pattern.
 */
package com.cydetec.sdk.chatui.util;

import java.util.regex.Pattern;

/**
 * Patterns that turn text of chat messages into links.
 */
public final class CommonPatterns {

    private CommonPatterns() {
    }

    /**
     * mainland mobile (11 digits starting with 1) and fixed-line numbers (area code + number)
     */
    public static final Pattern CHINESE_PHONE_NUMBER = Pattern.compile(
            "(?<!\\d)(?:1[3-9]\\d{9}|0\\d{2,3}-?\\d{7,8}|400-?\\d{3}-?\\d{4})(?!\\d)");

    /**
     * Characters allowed after the host; a match stops at the first space, double quote or
     * non-ASCII character, such as Chinese text right after a link.
     */
    private static final String URL_TAIL = "[a-zA-Z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=%]*";
    /**
     * One or more labels of 1 to 63 characters, each ending in a dot, then a top-level part of 2
     * or more letters and an optional port of up to 5 digits; "example.com:8080" matches.
     */
    private static final String DOMAIN = "(?:[a-zA-Z0-9](?:[a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9])?\\.)+[a-zA-Z]{2,}"
            + "(?::\\d{1,5})?";

    /**
     * urls written with http://
     */
    public static final Pattern WEB_URL_HTTP = Pattern.compile("http://" + DOMAIN + "(?:/" + URL_TAIL + ")?");

    /**
     * urls written with https://
     */
    public static final Pattern WEB_URL_HTTPS = Pattern.compile("https://" + DOMAIN + "(?:/" + URL_TAIL + ")?");

    /**
     * bare www. hosts, linked as http
     */
    public static final Pattern AUTOLINK_WEB_URL_HTTP = Pattern.compile("(?<![/\\w.])www\\." + DOMAIN + "(?:/" + URL_TAIL + ")?");

    /**
     * bare hosts with a path, linked as https (only hosts that are not already part of a url)
     */
    public static final Pattern AUTOLINK_WEB_URL_HTTPS = Pattern.compile("(?<![/\\w.@])(?!www\\.)" + DOMAIN + "/" + URL_TAIL);

    /**
     * the chat SDK's own scheme links
     */
    public static final Pattern AUTOLINK_URL_CYDETEC = Pattern.compile("lianjiaim://" + URL_TAIL);
}
