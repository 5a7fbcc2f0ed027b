/*
 * Plain data holder for a cache settings document. The config part carries switches and limits for
 * the cache and for native rendering, and the data part carries the list of urls. Field names
 * match the JSON keys as written, snake case and spelling included. A name-based mapper such as
 * Gson fills fields by those names, so renaming a field stops it from being read.
 */
package com.cydetec.common.vr.bean;

import java.util.List;

/**
 * WebView cache setting (JSON): config = switches and limits, data = urls to pre-cache.
 */
public class CacheSettingBean {
    private ConfigBean config;
    private DataBean data;

    /**
     * Null until set, because the nested beans are not created by default; an absent config part
     * leaves it null.
     */
    public ConfigBean getConfig() {
        return config;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class ConfigBean {
        /**
         * Primitives start as false or 0 and keep that value unless set, so an absent switch reads
         * as off.
         */
        private boolean android_cache_enable;
        private CacheTagBean cache_tag;
        /** MB */
        private int max_size;
        /** seconds */
        private long max_time;
        private int android_cache_delay_loading_time_ms;
        /**
         * The navive spelling is part of the key and of the getter names, so changing it breaks
         * both the mapping to the document and every caller.
         */
        private boolean navive_render_enable;
        private int navive_render_fade_out_time;

        public boolean isAndroid_cache_enable() {
            return android_cache_enable;
        }

        public void setAndroid_cache_enable(boolean android_cache_enable) {
            this.android_cache_enable = android_cache_enable;
        }

        public CacheTagBean getCache_tag() {
            return cache_tag;
        }

        public void setCache_tag(CacheTagBean cache_tag) {
            this.cache_tag = cache_tag;
        }

        public int getMax_size() {
            return max_size;
        }

        public void setMax_size(int max_size) {
            this.max_size = max_size;
        }

        public long getMax_time() {
            return max_time;
        }

        public void setMax_time(long max_time) {
            this.max_time = max_time;
        }

        public int getAndroid_cache_delay_loading_time_ms() {
            return android_cache_delay_loading_time_ms;
        }

        public void setAndroid_cache_delay_loading_time_ms(int ms) {
            this.android_cache_delay_loading_time_ms = ms;
        }

        public boolean isNavive_render_enable() {
            return navive_render_enable;
        }

        public void setNavive_render_enable(boolean navive_render_enable) {
            this.navive_render_enable = navive_render_enable;
        }

        public int getNavive_render_fade_out_time() {
            return navive_render_fade_out_time;
        }

        public void setNavive_render_fade_out_time(int navive_render_fade_out_time) {
            this.navive_render_fade_out_time = navive_render_fade_out_time;
        }

        public static class CacheTagBean {
            /**
             * Holds only the Android tag value; any other keys under cache_tag have no field here
             * and are not kept.
             */
            private String android;

            public String getAndroid() {
                return android;
            }

            public void setAndroid(String android) {
                this.android = android;
            }
        }
    }

    public static class DataBean {
        /** urls fetched into the cache ahead of use */
        private List<String> urls;

        /**
         * Null until set, so an absent urls key leaves callers with null rather than an empty
         * list.
         */
        public List<String> getUrls() {
            return urls;
        }

        public void setUrls(List<String> urls) {
            this.urls = urls;
        }
    }
}
