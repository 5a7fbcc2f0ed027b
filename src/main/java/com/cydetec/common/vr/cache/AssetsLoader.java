package com.cydetec.common.vr.cache;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * Resources shipped in the app's assets (folder "cachewebview"), served before the network: a
 * request whose path ends with a shipped file name gets that file.
 */
public class AssetsLoader {
    public static final String ASSETS_DIR = "cachewebview";
    private static final AssetsLoader INSTANCE = new AssetsLoader();
    private Context context;
    private final Set<String> files = new HashSet<>();

    public static AssetsLoader getInstance() {
        return INSTANCE;
    }

    public synchronized AssetsLoader init(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    public synchronized void initData() {
        files.clear();
        if (context == null) {
            return;
        }
        try {
            String[] list = context.getAssets().list(ASSETS_DIR);
            if (list != null) {
                for (String f : list) {
                    files.add(f);
                }
            }
        } catch (IOException ignored) {
        }
    }

    public synchronized InputStream getResByUrl(String url) {
        if (context == null || files.isEmpty() || url == null) {
            return null;
        }
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null || !files.contains(name)) {
            return null;
        }
        try {
            return context.getAssets().open(ASSETS_DIR + "/" + name);
        } catch (IOException e) {
            return null;
        }
    }
}
