/*
 * Gives Glide a cache key passed through UrlUtils.getBaseUrl, so URLs that reduce to the same base
 * share one cache entry.
 */
package com.ke.libcore.support.image;

import com.bumptech.glide.load.model.GlideUrl;
import com.ke.libcore.core.util.UrlUtils;

public class CacheKeyGlideUrl extends GlideUrl {
    public CacheKeyGlideUrl(String url) {
        super(url);
    }

    @Override
    public String getCacheKey() {
        return UrlUtils.getBaseUrl(super.getCacheKey());
    }
}
