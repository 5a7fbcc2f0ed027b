/*
 * Process-wide singleton that maps string keys to image lists. getInstance uses double-checked
 * locking on a volatile field, so concurrent first calls still create one instance. putImages
 * stores a list under a key and replaces any earlier one. getImages returns the stored list, or
 * null for an unknown key. The map is a plain HashMap that keeps the list reference as given.
 */
package com.ke.libcore.support.imagepicker;

import com.ke.libcore.support.imagepicker.bean.ImageItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片列表数据缓存
 */
public class ImageListCache {
    private static volatile ImageListCache instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    private Map<String, List<ImageItem>> imageMap = new HashMap<>();

    public static ImageListCache getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3049, new Class[0], ImageListCache.class);
        if (result.isSupported) {
            return (ImageListCache) result.result;
        }
        if (instance == null) {
            synchronized (ImageListCache.class) {
                if (instance == null) {
                    instance = new ImageListCache();
                }
            }
        }
        return instance;
    }

    private ImageListCache() {
    }

    public void putImages(String key, List<ImageItem> images) {
        if (PatchProxy.proxy(new Object[]{key, images}, this, changeQuickRedirect, false, 3050, new Class[]{String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (imageMap != null) {
            // A repeated key replaces the earlier list.
            imageMap.put(key, images);
        }
    }

    /**
     * Returns Object, so callers must cast to the list type themselves.
     */
    public Object getImages(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 3051, new Class[]{String.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // Throws a RuntimeException when the map or the shared instance is null. Otherwise it
        // returns the list, or null when the key is absent.
        if (imageMap == null || instance == null) {
            throw new RuntimeException("你必须先初始化");
        } else {
            return imageMap.get(key);
        }
    }


}
