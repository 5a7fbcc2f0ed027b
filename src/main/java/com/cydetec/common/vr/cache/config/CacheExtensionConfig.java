package com.cydetec.common.vr.cache.config;

import android.text.TextUtils;

import java.util.HashSet;

/**
 * File extensions whose responses may be cached (static resources; pages themselves are not).
 */
public class CacheExtensionConfig {
    private static final String[] DEFAULTS = {
            "html", "htm", "js", "ico", "css", "png", "jpg", "jpeg", "gif", "bmp", "ttf", "woff",
            "woff2", "otf", "eot", "svg", "xml", "swf", "txt", "text", "conf", "webp", "json", "mp3", "mp4"
    };
    private static final String[] NO_CACHE = {"html", "htm"};

    private final HashSet<String> extensions = new HashSet<>();

    public CacheExtensionConfig() {
        for (String e : DEFAULTS) {
            extensions.add(e);
        }
        for (String e : NO_CACHE) {
            extensions.remove(e);
        }
    }

    private static String normalize(String ext) {
        return ext.replace(".", "").toLowerCase().trim();
    }

    public CacheExtensionConfig addExtension(String ext) {
        if (!TextUtils.isEmpty(ext)) {
            extensions.add(normalize(ext));
        }
        return this;
    }

    public CacheExtensionConfig removeExtension(String ext) {
        if (!TextUtils.isEmpty(ext)) {
            extensions.remove(normalize(ext));
        }
        return this;
    }

    public boolean canCache(String ext) {
        return !TextUtils.isEmpty(ext) && extensions.contains(normalize(ext));
    }
}
