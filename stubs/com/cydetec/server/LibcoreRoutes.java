/*
 * Stand-in for the base library's server side (libcore part): the app-version endpoint that
 * UpdateChecker asks (app/common/gray-version/search), the common image/avatar uploads used by
 * ImageUploader, and published files (APKs, PDFs, Excel sheets) served under files/ for
 * UpdateDownloader and FileBrowseActivity, and the web-authority gateway that tells which HybridBridge
 * functions an H5 page's authority code may call (AuthorityManager). State is kept per server, in memory.
 */
package com.cydetec.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public final class LibcoreRoutes {

    /** The newest release the server offers; null until one is published. */
    private Map<String, Object> latestRelease;
    /** Authority code to its grant: the function list and expires_in (seconds, -1 for never). */
    private final Map<String, Map<String, Object>> webAuthorities = new java.util.concurrent.ConcurrentHashMap<>();
    private final BackendServer server;
    private static final Map<BackendServer, LibcoreRoutes> STATES = new WeakHashMap<>();

    private LibcoreRoutes(BackendServer server) {
        this.server = server;
    }

    public static void register(BackendServer s) {
        LibcoreRoutes state = new LibcoreRoutes(s);
        synchronized (STATES) {
            STATES.put(s, state);
        }
        // A release is offered only to clients whose inner version is lower than the release's.
        s.addRoute("GET", "app/common/gray-version/search", false, r -> {
            Map<String, Object> release = state.latestRelease;
            if (release == null) {
                return null;
            }
            int released = Integer.parseInt(String.valueOf(release.get("innerVersion")));
            return r.intParam("innerVersion", 0) < released ? release : null;
        });
        // Signed requests only (the Authorization header); an unknown code gets an error answer, no list.
        s.addRoute("GET", "platform/authority/webview/list", false, r -> {
            if (r.headers.get("authorization") == null || r.headers.get("authorization").isEmpty()) {
                throw new BackendServer.ApiException(BackendServer.CODE_TOKEN_INVALID, "未签名的请求");
            }
            Map<String, Object> grant = state.webAuthorities.get(r.param("authority_code"));
            if (grant == null) {
                throw new BackendServer.ApiException(BackendServer.CODE_NOT_FOUND, "无效的授权码");
            }
            return grant;
        });
        s.addRoute("POST", "app/common/upload/image", false, r -> state.storeUpload(r, "image/jpeg"));
        s.addRoute("POST", "app/common/upload/avatar", true, r -> state.storeUpload(r, "image/jpeg"));
    }

    private static LibcoreRoutes of(BackendServer s) {
        synchronized (STATES) {
            return STATES.get(s);
        }
    }

    /**
     * Publishes a release: its APK is served under files/ and the version endpoint starts offering
     * it. isForce is "1" for a forced update. Returns the APK's URL.
     */
    public static String publishRelease(BackendServer s, int innerVersion, String displayVersion, String content,
                                        boolean force, byte[] apk) {
        String url = putFile(s, "app-" + innerVersion + ".apk", apk, "application/vnd.android.package-archive");
        Map<String, Object> release = new LinkedHashMap<>();
        release.put("id", "release-" + innerVersion);
        release.put("url", url);
        release.put("displayVersion", displayVersion);
        release.put("innerVersion", String.valueOf(innerVersion));
        release.put("status", "1");
        release.put("isForce", force ? "1" : "0");
        release.put("content", content);
        of(s).latestRelease = release;
        return url;
    }

    /** Grants an H5 authority code the given bridge functions for expiresIn seconds (-1: no expiry). */
    public static void grantWebAuthority(BackendServer s, String code, long expiresIn, String... functions) {
        Map<String, Object> grant = new LinkedHashMap<>();
        grant.put("list", java.util.Arrays.asList(functions));
        grant.put("expires_in", expiresIn);
        grant.put("total", functions.length);
        of(s).webAuthorities.put(code, grant);
    }

    /** Serves bytes under files/NAME (the name keeps its extension) and returns the URL. */
    public static String putFile(BackendServer s, String name, byte[] data, String type) {
        String id = UUID.randomUUID().toString().replace("-", "") + "-" + name;
        s.files.put(id, data);
        s.fileTypes.put(id, type);
        return s.getBaseUrl() + "files/" + id;
    }

    /** The bytes served at a files/ URL (null if none), e.g. what an upload stored. */
    public static byte[] getFile(BackendServer s, String url) {
        String prefix = s.getBaseUrl() + "files/";
        if (url == null || !url.startsWith(prefix)) {
            return null;
        }
        return s.files.get(url.substring(prefix.length()));
    }

    private Map<String, Object> storeUpload(BackendServer.Request r, String type) throws BackendServer.ApiException {
        if (r.files.isEmpty()) {
            throw new BackendServer.ApiException(BackendServer.CODE_BAD_REQUEST, "没有文件");
        }
        Map.Entry<String, byte[]> f = r.files.entrySet().iterator().next();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("imageUrl", putFile(server, f.getKey(), f.getValue(), type));
        return data;
    }
}
